package unnamed;

import java.util.Map;

/**
 * Reads the charset and the caching directive from response headers.
 */
public final class HeaderParser {
    private HeaderParser() {
    }

    /**
     * The charset parameter of Content-Type, or UTF-8 when there is none.
     */
    public static String parseCharset(Map<String, String> headers) {
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=");
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return "UTF-8";
    }

    public static String parseCacheHeaders(ErrorDetails response) {
        return response.headers.get("Cache-Control");
    }
}
