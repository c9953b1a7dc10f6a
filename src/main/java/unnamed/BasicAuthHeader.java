/*
 * Builds an HTTP Basic Authorization header from Credentials and puts it into the request's
 * headers. Any other AuthCredentials type leaves username and password empty, so it ends at the
 * exception below.
 */
package unnamed;

import android.util.Base64;

public final class BasicAuthHeader 
{
	public static void applyBasicAuth(final HttpRequest request, final AuthCredentials credentials) 
    {
        String username = "";
        String password = "";
        String basicAuthHeader = "";

        if(credentials instanceof Credentials)
        {
        	username = ((Credentials)credentials).username;
            password = ((Credentials)credentials).password;
        }

        // An empty username or password throws a RuntimeException, and no header is added.
        if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password)) 
        {
            throw new RuntimeException("Invalid basic authentication credentials.");
        }

        String authString = String.format("%s:%s", username, password);
        // getBytes uses the platform default charset.
        byte[] authBytes = authString.getBytes();
        // Example: "user:pass" encodes to "dXNlcjpwYXNz". Base64.NO_WRAP keeps the output on a
        // single line, with no trailing line break.
        basicAuthHeader = "Basic " + Base64.encodeToString(authBytes, Base64.NO_WRAP);

        request.headers.put("Authorization", basicAuthHeader);
    }
}
