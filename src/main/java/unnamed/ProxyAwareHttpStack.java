package unnamed;

import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ProxyAwareHttpStack extends BaseHttpStack {
    final NetworkClient networkClient;
    final AtomicBoolean proxyChecked;
    final CountDownLatch initLatch;
    final HttpClientConfig requestConfig;
    volatile boolean configured;

    public ProxyAwareHttpStack(NetworkClient networkClient) {
        this(networkClient, new HttpClientConfig());
    }

    private ProxyAwareHttpStack(NetworkClient networkClient, HttpClientConfig config) {
        // Starts true so that exactly one caller wins compareAndSet and runs setup.
        this.proxyChecked = new AtomicBoolean(true);
        this.initLatch = new CountDownLatch(1);
        this.networkClient = networkClient;
        this.requestConfig = config;
    }

    // the client is configured once, on the first connection; later callers wait for it
    @Override
    protected final HttpURLConnection openConnection(URL url) {
        if (this.proxyChecked.compareAndSet(true, false)) {
            try {
                if (this.networkClient.preferences.getBoolean("EnableProxy", false)) {
                    // Proxy host and port are read only on the first connection, defaulting to
                    // localhost and 8888. Later preference changes do not apply to this stack.
                    InetSocketAddress address = new InetSocketAddress(this.networkClient.preferences.getStringValue("ProxyIPAddress", "localhost"), this.networkClient.preferences.getInt("ProxyPort", 8888));
                    HttpClientConfig httpClientConfig = this.requestConfig;
                    httpClientConfig.proxy = new Proxy(Proxy.Type.HTTP, address);
                }
                this.requestConfig.cookieManager = new CookieManager();
                // An exception here still opens the latch, so later calls do not wait forever; they
                // fail below instead of connecting without these settings.
                this.requestConfig.sslSocketFactory = NetworkClient.createSslSocketFactory(this.networkClient.preferences);
                // The host verifier is installed only when isHostnameVerificationEnabled is false.
                if (!this.networkClient.preferences.isHostnameVerificationEnabled()) {
                    this.requestConfig.hostnameVerifier = new CertificateHostVerifier(this);
                }
                this.configured = true;
            } finally {
                this.initLatch.countDown();
            }
        }
        boolean interrupted = false;
        while (true) {
            try {
                // An interrupt does not end the wait early; it is restored once setup has completed.
                this.initLatch.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        if (!this.configured) {
            throw new IllegalStateException("The connection setup failed.");
        }
        // All connections share requestConfig, including its single CookieManager.
        return new HttpConnector(this.requestConfig).open(url);
    }
}
