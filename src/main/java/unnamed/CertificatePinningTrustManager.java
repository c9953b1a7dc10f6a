/*
 * Checks a TLS server's certificate chain in two stages. First, the platform's default X509 trust
 * managers must accept the chain. Then the public key of the second certificate in the chain,
 * written as hex, must be in the pinned set held by TrustedHostSet. Only a null auth type, RSA or
 * ECDHE_RSA gets through to these stages. Both stages run only while
 * settings.isNotificationsEnabled() returns false; otherwise the method returns right after the
 * auth-type check and the factory setup.
 */
package unnamed;

import java.math.BigInteger;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class CertificatePinningTrustManager implements X509TrustManager {
    final TlsSocketFactory parent;
    final ConfigStore settings;
    TrustedHostSet pinnedKeys;

    CertificatePinningTrustManager(TlsSocketFactory parent, ConfigStore settings) {
        this.parent = parent;
        this.settings = settings;
        this.pinnedKeys = new TrustedHostSet(this.settings);
    }

    public final void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A null or empty chain throws IllegalArgumentException rather than CertificateException.
        // Any auth type other than null, RSA or ECDHE_RSA, in any letter case, is rejected with a
        // CertificateException.
        if (chain == null) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
        } else if (chain.length <= 0) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
        } else if (authType == null || authType.equalsIgnoreCase("ECDHE_RSA") || authType.equalsIgnoreCase("RSA")) {
            TrustManagerFactory instance;
            try {
                instance = TrustManagerFactory.getInstance("X509");
            } catch (NoSuchAlgorithmException e) {
                throw new CertificateException("checkServerTrusted: No such algorithm.");
            }
            try {
                // A null KeyStore makes the factory use the platform's default trusted CA
                // certificates.
                instance.init((KeyStore) null);
            } catch (KeyStoreException e) {
                throw new CertificateException("Key store exception.");
            }
            if (!this.settings.isNotificationsEnabled()) {
                try {
                    TrustManager[] trustManagers = instance.getTrustManagers();
                    // Every default trust manager must accept the chain. Any exception one of them
                    // throws is rethrown wrapped in a CertificateException.
                    for (TrustManager trustManager : trustManagers) {
                        ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
                    }
                } catch (Exception e) {
                    throw new CertificateException(e);
                }
                TrustedHostSet trustedHostSet = this.pinnedKeys;
                if (chain == null || chain.length < 2) {
                    throw new CertificateException("No valid certificate chain was found.");
                }
                // The issuing CA's encoded public key, as hex, must be one of the pinned keys.
                RSAPublicKey rSAPublicKey = (RSAPublicKey) chain[1].getPublicKey();
                // BigInteger(1, ...) reads the encoded key as a positive number, and toString(16)
                // gives lowercase hex without leading zeros, so pinned entries must be stored in
                // exactly that form. A non-RSA key at chain[1] fails the cast instead.
                String issuerKey = new BigInteger(1, rSAPublicKey.getEncoded()).toString(16);
                if (!(trustedHostSet.trustedHosts != null && trustedHostSet.trustedHosts.contains(issuerKey))) {
                    throw new CertificateException("CA verification failed.");
                }
            }
        } else {
            throw new CertificateException("checkServerTrusted: AuthType is not RSA");
        }
    }

    public final X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
