package unnamed;

/**
 * A GET whose listener receives the whole answer (ErrorDetails: status, bytes and headers)
 * instead of its text, e.g. for documents and images.
 */
public class StringRequest extends HttpRequest {
    public StringRequest(String url, String body, Listener listener, ResponseHandler errorHandler) {
        super(0, url, body, listener, errorHandler);
    }

    @Override
    protected ParsedResponse<?> parseNetworkResponse(ErrorDetails response) {
        return ParsedResponse.success(response, HeaderParser.parseCacheHeaders(response));
    }
}
