/*
 * SSL socket factory backed by a TLS SSLContext whose single trust manager is a
 * CertificatePinningTrustManager built from the given preferences. Each createSocket overload
 * forwards its arguments unchanged to the context's socket factory, so every socket it makes
 * checks certificates through that trust manager. NetworkClient.createSslSocketFactory builds it,
 * and the proxy-aware HTTP stack installs it on its first connection.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public final class TlsSocketFactory extends SSLSocketFactory {
    /**
     * The field initializer runs before the constructor body, so a missing TLS algorithm surfaces
     * as the NoSuchAlgorithmException that the constructor declares.
     */
    protected SSLContext sslContext = SSLContext.getInstance("TLS");

    public TlsSocketFactory(ConfigStore preferences) throws KeyManagementException, NoSuchAlgorithmException {
        TrustManager trustManager = new CertificatePinningTrustManager(this, preferences);
        // Null key managers mean no client certificate is offered; SecureRandom supplies the
        // randomness for the handshake.
        this.sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
    }

    @Override
    public final String[] getDefaultCipherSuites() {
        // Returns an empty list, whatever suites the underlying context has.
        return new String[0];
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        // Also empty, matching getDefaultCipherSuites.
        return new String[0];
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket, as when tunnelling through a proxy;
        // autoClose decides whether closing the TLS socket closes the underlying one.
        return this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public final Socket createSocket(String host, int port) throws IOException {
        return this.sslContext.getSocketFactory().createSocket(host, port);
    }

    @Override
    public final Socket createSocket() throws IOException {
        // Returns an unconnected socket, which the caller must connect before any handshake.
        return this.sslContext.getSocketFactory().createSocket();
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return this.sslContext.getSocketFactory().createSocket(host, port, localHost, localPort);
    }

    @Override
    public final Socket createSocket(InetAddress host, int port) throws IOException {
        return this.sslContext.getSocketFactory().createSocket(host, port);
    }

    @Override
    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return this.sslContext.getSocketFactory().createSocket(address, port, localAddress, localPort);
    }
}
