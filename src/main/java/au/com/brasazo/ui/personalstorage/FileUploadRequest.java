/*
 * Carries the details of one file upload: title, source URI, file type, privacy flag, description,
 * tag, source path and destination folder. It is a Parcelable so it can be passed between Android
 * components in Intents or Bundles.
 */
package au.com.brasazo.ui.personalstorage;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import au.com.brasazo.models.Folder;

import unnamed.FileUploadRequestCreator;

/**
 * Parcelable description of one upload. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
public class FileUploadRequest implements Parcelable {
    public String title;

    public Uri fileUri;
    public String fileType;

    public boolean isPrivate;
    public String description;
    public String tag;
    public String sourcePath;
    public Folder destinationFolder;

    /**
     * Android looks up this public static field named CREATOR when reading the object back from a
     * Parcel.
     */
    public static Parcelable.Creator<FileUploadRequest> CREATOR = new FileUploadRequestCreator();

    public FileUploadRequest() {
    }

    /**
     * The destination folder is the third parameter here but the last value written to the parcel.
     */
    public FileUploadRequest(String title,
                             Uri fileUriInfo,
                             Folder destinationFolderInfo,
                             String fileTypeInfo,
                             boolean isPrivateInfo,
                             String descriptionInfo,
                             String tagInfo,
                             String sourcePathInfo) {

        this.title = title;
        this.fileUri = fileUriInfo;
        this.fileType = fileTypeInfo;
        this.isPrivate = isPrivateInfo;
        this.description = descriptionInfo;
        this.tag = tagInfo;
        this.sourcePath = sourcePathInfo;
        this.destinationFolder = destinationFolderInfo;
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeParcelable(this.fileUri, flags);
        dest.writeString(this.fileType);
        // True is stored as the byte 1 and false as 0; the reader treats any non-zero byte as
        // true.
        dest.writeByte(this.isPrivate ? (byte) 1 : (byte) 0);
        dest.writeString(this.description);
        dest.writeString(this.tag);
        dest.writeString(this.sourcePath);
        dest.writeParcelable(this.destinationFolder, flags);
    }

    public FileUploadRequest(Parcel in) {
        this.title = in.readString();
        // Each Parcelable is read with its own class's loader so that Uri and Folder can be
        // recreated; a null written by writeParcelable reads back as null.
        this.fileUri = in.readParcelable(Uri.class.getClassLoader());
        this.fileType = in.readString();
        this.isPrivate = in.readByte() != 0;
        this.description = in.readString();
        this.tag = in.readString();
        this.sourcePath = in.readString();
        this.destinationFolder = in.readParcelable(Folder.class.getClassLoader());
    }
}
