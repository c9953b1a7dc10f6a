package unnamed;

import java.util.Map;

/**
 * A server's answer as received: status code, raw body and headers (first value of each).
 */
public class ErrorDetails {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;

    public ErrorDetails(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
