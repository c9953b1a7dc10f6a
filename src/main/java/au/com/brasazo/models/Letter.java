/*
 * Holds a mailbox letter as Gson fills it from JSON, and carries it through a Parcel as that same
 * JSON by way of JsonParcelable and CREATOR. Its lookups only read the parsed lists: getUrl finds
 * a url by its rel, and the attachment checks treat a null list like an empty one.
 */
package au.com.brasazo.models;

import android.os.Parcelable;

import java.util.List;
import java.util.Map;

/**
 * A letter in the mailbox, as the documents service sends it. Its urls name their use in rel,
 * such as "content".
 */
public class Letter extends JsonParcelable
{
    public String contentId;
    public String contentType;
    public String title;
    public String description;
    public String brandName;
    public String serviceName;
    public String dateCreated;
    public boolean isPostBillPayInsert;
    public Map<String, BrandInfo.BrandLogo> logoUrls;
    public List<LetterUrl> urls;
    public List<LetterComment> comments;
    public List<LetterInsert> inserts;
    public List<LetterLink> links;

    public String getTitle()
    {
        return title;
    }

    /** The first url whose rel is the given one, or null. */
    public LetterUrl getUrl(String rel)
    {
        if (urls != null)
        {
            for (LetterUrl url : urls)
            {
                // The match ignores case, so "Content" finds a url whose rel is "content"; a url
                // with a null rel never matches, while a null rel argument throws a
                // NullPointerException.
                if (rel.equalsIgnoreCase(url.rel))
                {
                    // When several urls share a rel, the first in the list wins.
                    return url;
                }
            }
        }
        return null;
    }

    public boolean hasAttachment()
    {
        // A letter with only inserts, or with only links, counts as having an attachment.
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

    /**
     * Builds a letter back from the JSON string that JsonParcelable.writeToParcel put in the
     * Parcel.
     */
    public static final Parcelable.Creator<Letter> CREATOR = new JsonParcelable.Creator<>(Letter.class);

    public static class LetterUrl
    {
        public String rel;
        public String value;
    }

    public static class LetterComment
    {
        public String id;
        public String comment;
    }

    public static class LetterInsert
    {
        public String name;
        public String url;
    }

    public static class LetterLink
    {
        public String title;
        public String url;
    }
}
