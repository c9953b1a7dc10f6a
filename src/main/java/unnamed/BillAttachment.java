package unnamed;

/**
 * One button item of a bill: an insert (type 0) or a link (type 1), with its title and url.
 */
public final class BillAttachment {
    public final int type;
    public final String title;
    public final String url;

    public BillAttachment(int type, String title, String url) {
        this.type = type;
        this.title = title;
        this.url = url;
    }
}
