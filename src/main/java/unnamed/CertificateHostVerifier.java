package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Installed only when a debug build turns hostname verification off: accepts every host name.
 */
public final class CertificateHostVerifier implements HostnameVerifier {
    public CertificateHostVerifier(ProxyAwareHttpStack stack) {
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return true;
    }
}
