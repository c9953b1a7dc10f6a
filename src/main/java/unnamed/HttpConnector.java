/*
 * Opens an HttpURLConnection for a URL through the configured proxy, if any, and applies the
 * config's cookie manager and TLS settings before handing the unconnected connection back.
 */
package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Opens connections with the proxy, cookies and TLS settings of an HttpClientConfig.
 */
public final class HttpConnector {
    private final HttpClientConfig config;

    public HttpConnector(HttpClientConfig config) {
        this.config = config;
    }

    /**
     * Throws UncheckedIOException when the connection cannot be made.
     */
    public HttpURLConnection open(URL url) {
        // CookieHandler's default is process-wide, so the cookie manager is installed only when no
        // handler is set yet, and a handler already in place stays.
        if (config.cookieManager != null && CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(config.cookieManager);
        }
        HttpURLConnection connection;
        try {
            // The checked IOException is rethrown unchecked, so callers need no try block.
            connection = (HttpURLConnection) (config.proxy != null ? url.openConnection(config.proxy) : url.openConnection());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Plain http connections skip the socket factory and hostname verifier.
        if (connection instanceof HttpsURLConnection) {
            if (config.sslSocketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(config.sslSocketFactory);
            }
            if (config.hostnameVerifier != null) {
                ((HttpsURLConnection) connection).setHostnameVerifier(config.hostnameVerifier);
            }
        }
        return connection;
    }
}
