package unnamed;

import java.net.CookieManager;
import java.net.Proxy;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * Connection settings shared by every connection an HttpConnector opens. A null field leaves the
 * platform default.
 */
public final class HttpClientConfig {
    public Proxy proxy;
    public CookieManager cookieManager;
    public SSLSocketFactory sslSocketFactory;
    public HostnameVerifier hostnameVerifier;
}
