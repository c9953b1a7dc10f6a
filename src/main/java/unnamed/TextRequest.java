/*
 * Request with an empty body whose response bytes are decoded to text, using the charset named in
 * the response headers. The resulting string is returned along with cache data derived from the
 * response.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class TextRequest extends HttpRequest {
    public RequestBody body;

    @Override
    public final byte[] getBodyBytes() {
        return new byte[0];
    }

    protected TextRequest() {
        super(0, null, null, null, null);
    }

    @Override
    protected final ParsedResponse<String> parseNetworkResponse(ErrorDetails response) {
        String parsed;
        try {
            // The charset comes from the headers, and an unsupported charset name throws
            // UnsupportedEncodingException.
            parsed = new String(response.data, HeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset, so the body still parses rather than
            // failing.
            parsed = new String(response.data);
        }
        return ParsedResponse.success(parsed, HeaderParser.parseCacheHeaders(response));
    }
}
