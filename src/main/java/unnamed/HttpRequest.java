package unnamed;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP call for a RequestQueue. method is 0 GET, 1 POST, 2 PUT or 3 DELETE. The body's text
 * is sent as UTF-8; the answer is handed to the listener as a String, an error to errorHandler.
 */
public class HttpRequest {
    static final String[] METHODS = {"GET", "POST", "PUT", "DELETE"};

    public final int method;
    public final String url;
    private final String body;
    final Listener listener;
    final ResponseHandler errorHandler;
    public final Map<String, String> headers = new HashMap<String, String>();
    public Object tag;
    public RetryPolicy retryPolicy = new ExponentialBackoffRetryPolicy();
    /** This stack keeps no cache, so nothing reads this. */
    public boolean shouldCache = true;
    volatile boolean canceled;

    /**
     * Receives the parsed answer of a successful request, on the main thread.
     */
    public interface Listener {
        void onResponse(Object response);
    }

    public HttpRequest(int method, String url, String body, Listener listener, ResponseHandler errorHandler) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.listener = listener;
        this.errorHandler = errorHandler;
    }

    public void cancel() {
        canceled = true;
    }

    /**
     * The bytes to send, or null for none.
     */
    public byte[] getBodyBytes() {
        return body == null || body.isEmpty() ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    protected ParsedResponse<?> parseNetworkResponse(ErrorDetails response) {
        String parsed;
        try {
            parsed = new String(response.data, HeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return ParsedResponse.success(parsed, HeaderParser.parseCacheHeaders(response));
    }
}
