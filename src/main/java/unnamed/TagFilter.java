package unnamed;

/**
 * Accepts the requests of a RequestQueue whose tag is the given object.
 */
public final class TagFilter {
    final Object tag;

    public TagFilter(RequestQueue queue, Object tag) {
        this.tag = tag;
    }

    public boolean apply(HttpRequest request) {
        return request.tag == tag;
    }
}
