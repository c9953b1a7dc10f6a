/*
 * performRequest loops over send. Each attempt opens a fresh connection through the subclass and
 * applies the retry policy's timeouts, then sets the method, headers and body. It then gathers the
 * status, headers and body into ErrorDetails. The loop has no break, so it ends only when send
 * returns or an exception escapes, and retry must throw once attempts run out.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sends an HttpRequest over HttpURLConnection and returns the server's answer. A timeout is
 * retried as long as the request's RetryPolicy allows; a status outside 2xx throws with the answer.
 */
public abstract class BaseHttpStack {
    /**
     * Subclasses supply the connection; it is called once per attempt, including every retry.
     */
    protected abstract HttpURLConnection openConnection(URL url);

    public ErrorDetails performRequest(HttpRequest request) throws RequestError {
        while (true) {
            try {
                return send(request);
            } catch (SocketTimeoutException e) {
                // Nothing leaves the loop here: another attempt follows unless retry throws.
                request.retryPolicy.retry("socket", new RequestError(e.toString(), null));
            } catch (IOException e) {
                // Any other I/O failure becomes a RequestError with no details, so nothing from
                // the server is carried.
                throw new RequestError(e.toString(), null);
            }
        }
    }

    private ErrorDetails send(HttpRequest request) throws IOException, RequestError {
        HttpURLConnection connection = openConnection(new URL(request.url));
        try {
            connection.setConnectTimeout(request.retryPolicy.getConnectTimeoutMs());
            connection.setReadTimeout(request.retryPolicy.getTimeoutMs());
            connection.setUseCaches(false);
            // request.method indexes METHODS, so it must lie within that array's bounds.
            connection.setRequestMethod(HttpRequest.METHODS[request.method]);
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = request.getBodyBytes();
            // A null or empty body opens no output stream at all.
            if (body != null && body.length > 0) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }

            int status = connection.getResponseCode();
            // Header names are matched case-insensitively, e.g. "Content-type" as "Content-Type".
            Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // A null key (the status line) and an empty value list are skipped. Only the first
                // value of a repeated header is kept.
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            // A status of 400 or above reads the error stream, which may be null; a null stream
            // gives an empty body.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ErrorDetails details = new ErrorDetails(status, in == null ? new byte[0] : ResourceReader.readAll(in), headers);
            // A 1xx or 3xx status also throws, e.g. 304 with the body read from the input stream,
            // and the error carries the full details.
            if (status < 200 || status > 299) {
                throw new RequestError(connection.getResponseMessage(), details);
            }
            return details;
        } finally {
            // Runs on both the return and the throw paths, so every attempt's connection is
            // released.
            connection.disconnect();
        }
    }
}
