/*
 * Hostname check that hands each host name and SSL session to the platform's default
 * HttpsURLConnection verifier and returns its verdict unchanged.
 */
package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class AcceptAllHostnameVerifier implements HostnameVerifier {
	AcceptAllHostnameVerifier(UploadTask instance) {
		this.upload = instance;
	}

	@Override
	public final boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}

	final UploadTask upload;
}
