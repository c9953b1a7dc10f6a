/*
 * Starts the system activities that supply an attachment: either a document picker with listed
 * JPEG and PDF MIME types, or the camera writing into a newly created image file. Both paths go
 * through startActivityForResult on the given activity, so that activity receives the outcome
 * under request code 1894 or 1638. The camera path returns the file's "file:" path so the caller
 * can locate the photo later.
 */
package unnamed;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import au.com.brasazo.ui.common.APDMActivity;

import com.google.inject.Inject;

import java.io.File;
import java.io.IOException;

public class DefaultAttachmentLauncher implements AttachmentLauncher {
    @Inject
    Application appContext;

    @Override
    public final void launchFilePicker(APDMActivity activity) {
        Intent intent;
        boolean useNewApi = Build.VERSION.SDK_INT >= 19;
        if (useNewApi) {
            intent = new Intent("android.intent.action.OPEN_DOCUMENT");
            intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"image/jpeg", "image/jpg", "document/pdf", "application/pdf"});
            intent.setType("*/*");
            intent.addCategory("android.intent.category.OPENABLE");
        } else {
            intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("*/*");
            intent.addCategory("android.intent.category.OPENABLE");
        }
        activity.startActivityForResult(intent, 1894);
    }

    @Override
    public final String launchCameraCapture(APDMActivity activity) {
        String cameraImageUri = "";
        Intent cameraCaptureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // resolveActivity returns null when no installed app handles image capture. In that case
        // the error dialog is shown and the empty initial value is returned, as it is when the
        // file cannot be created.
        if (cameraCaptureIntent.resolveActivity(activity.getPackageManager()) != null) {
            try {
                File imageFile = FileUtils.createImageFile(this.appContext);
                cameraImageUri = "file:" + imageFile.getAbsolutePath();
                cameraCaptureIntent.putExtra("output", Uri.fromFile(imageFile));
                activity.startActivityForResult(cameraCaptureIntent, 1638);
            } catch (IOException e) {
                DialogUtils.showErrorDialog(activity, "Error", "Unable to capture image.\r\n\r\nAccess denied.");
            }
        } else {
            DialogUtils.showErrorDialog(activity, "Error", "No camera application was found.");
        }
        return cameraImageUri;
    }
}
