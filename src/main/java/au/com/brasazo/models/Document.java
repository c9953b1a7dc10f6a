package au.com.brasazo.models;

import android.os.Parcelable;

import java.util.List;
import java.util.Map;

/**
 * A document of personal storage or the mailbox, as the documents service sends it. Its urls name
 * their use in rel, such as "content" or "thumbnail".
 */
public class Document extends JsonParcelable
{
    public String contentId;
    public String contentType;
    public String title;
    public String serviceName;
    public String dateCreated;
    public boolean userUpload;
    public Folder folder;
    public Map<String, BrandInfo.BrandLogo> logoUrls;
    public List<Bill.BillContentValue> contentValues;
    public List<ImageUrl> urls;
    public List<Comment> comments;
    public List<Insert> inserts;
    public List<Link> links;
    public List<Document> supersededDocs;

    /** Marks the list's placeholder entry that offers to add a file, not a document. */
    public boolean isAddFileVisible;

    public static Document fromJson(String json)
    {
        return GSON.fromJson(json, Document.class);
    }

    /** The "TotalAmount" content value, or null. */
    public String getAmountPayable()
    {
        return Bill.contentValue(contentValues, "TotalAmount");
    }

    public boolean hasAttachment()
    {
        return hasInserts() || hasLinks();
    }

    public boolean hasInserts()
    {
        return inserts != null && !inserts.isEmpty();
    }

    public boolean hasLinks()
    {
        return links != null && !links.isEmpty();
    }

    public static final Parcelable.Creator<Document> CREATOR = new JsonParcelable.Creator<>(Document.class);

    public static class ImageUrl
    {
        public String rel;
        public String value;
    }

    public static class Comment extends JsonParcelable
    {
        public String id;
        public String comment;

        public static final Parcelable.Creator<Comment> CREATOR = new JsonParcelable.Creator<>(Comment.class);
    }

    public static class Insert
    {
        public String name;
        public String url;
    }

    public static class Link
    {
        public String title;
        public String url;
    }
}
