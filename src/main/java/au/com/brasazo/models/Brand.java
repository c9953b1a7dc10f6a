package au.com.brasazo.models;

/**
 * A brand as a connection names it, by id and name.
 */
public class Brand
{
    public String id;
    public String name;

    /** One of a brand's web links: its type, such as "twitter", and the address. */
    public static class BrandUrl
    {
        public String type;
        public String urlId;

        public BrandUrl(String type, String urlId)
        {
            this.type = type;
            this.urlId = urlId;
        }
    }
}
