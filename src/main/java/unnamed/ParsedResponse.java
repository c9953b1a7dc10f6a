package unnamed;

/**
 * The value an HttpRequest made from a successful answer, with that answer's Cache-Control.
 */
public class ParsedResponse<T> {
    public final T result;
    public final String cacheControl;

    private ParsedResponse(T result, String cacheControl) {
        this.result = result;
        this.cacheControl = cacheControl;
    }

    public static <T> ParsedResponse<T> success(T result, String cacheControl) {
        return new ParsedResponse<T>(result, cacheControl);
    }
}
