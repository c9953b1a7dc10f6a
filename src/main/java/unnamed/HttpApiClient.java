/*
 * Turns API calls into queued HttpRequest or StringRequest objects. Each public method that takes
 * a baseUrl first resolves the path against it. One builder then checks the URL, attaches a
 * response listener that wraps the caller's callback plus an ErrorResponseHandler, and adds login
 * and default headers. It also sets a retry policy and basic auth, tags the request and hands it
 * to httpStack. An invalid URL is reported at once through callback.onError with status 0, and
 * nothing is queued. The tag stored on each request is what cancelAll passes on.
 */
package unnamed;

import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.google.inject.Inject;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds and queues HTTP requests. Each path passes its own request code to HttpRequest: sendGet
 * 0, sendPost 1, executePutToUrl 2, executeDelete 3.
 */
public class HttpApiClient implements ApiClient {
    /**
     * Injected by Guice; requests are queued here and cancelled here by tag.
     */
    @Inject
    RequestDispatcher httpStack;

    @Inject
    AuthManager authManager;

    @Inject
    ConfigStore config;

    @Override
    public final void executeRequest(Object tag, String baseUrl, String stringPath, String data, boolean loggedIn, SuccessCallback callback) {
        String path;
        if(stringPath.startsWith("http://") || stringPath.startsWith("https://")) {
            path = stringPath;
        } else {
            path = baseUrl + (stringPath.startsWith("/") ? "" : "/") + stringPath;
        }

        Map<String, String> headers = new HashMap<>();
        // A fresh empty map is passed, so only login and default headers go out.
        sendPost(tag, path, headers, data, loggedIn, callback);
    }

    @Override
    public final void executePostWithParams(Object tag, String baseUrl, String stringPath, Map<String, String> headers, String data, SuccessCallback callback) {
        String path;
        if(stringPath.startsWith("http://") || stringPath.startsWith("https://")) {
            path = stringPath;
        } else {
            path = baseUrl + (stringPath.startsWith("/") ? "" : "/") + stringPath;
        }

        // Unlike executeRequest, this path always sets the login flag to true.
        sendPost(tag, path, headers, data, true, callback);
    }

    private void sendPost(Object tag, String url, Map<String, String> headers, String data, boolean loggedIn, SuccessCallback callback) {
        String userId = config.getDomain();
        String logMessage = "Calling: " + url + ", Sending: " + data;

        if (!isValidUrl(url)) {
            callback.onError(0, "Invalid URL", "");
            return;
        }

        PostResponseCallback responseListener = new PostResponseCallback(this, callback);
        ErrorResponseHandler errorHandler = new ErrorResponseHandler(callback);
        HttpRequest request = new HttpRequest(1, url, data, responseListener, errorHandler);

        // Login headers need both the caller's flag and an active login; when logged out, they are
        // left off without error.
        if (loggedIn && authManager.isLoggedIn()) {
            request.headers.put("x-apdm-api-version", config.getApiVersion());
            request.headers.put("x-apdm-usertoken", authManager.getToken());
            request.headers.put("x-apdm-userid", authManager.getUserProfile().id);
        }

        // Caller headers are merged after the login headers, so a caller entry with the same name
        // replaces one of them.
        if (headers != null)
            request.headers.putAll(headers);

        // Accept and User-Agent are defaults only, so a caller value for either is kept.
        if (!request.headers.containsKey("Accept"))
            request.headers.put("Accept", "application/json");
        if (!request.headers.containsKey("User-Agent")) {
            request.headers.put("User-Agent", "APDM/ Scale/2.00");
        }
        request.tag = tag;
        // The PUT, DELETE and error-callback paths use the same four-argument policy; GET uses the
        // no-argument constructor.
        request.retryPolicy = new ExponentialBackoffRetryPolicy(6000, 1000 * 60 * 2, 0, 0);

        if (config.getBasicAuthCredentials() != null) {
            BasicAuthHeader.applyBasicAuth(request, config.getBasicAuthCredentials());
        }

        // The request is queued last, so every header, the tag and the retry policy are in place
        // before the dispatcher sees it.
        httpStack.add(request);
    }

    @Override
    public final void executeFlaggedGet(Object tag, String baseUrl, String stringPath, boolean loggedIn, SuccessCallback callback) {
        String path;
        if(stringPath.startsWith("http://") || stringPath.startsWith("https://")) {
            path = stringPath;
        } else {
            path = baseUrl + (stringPath.startsWith("/") ? "" : "/") + stringPath;
        }

        Map<String, String> headers = new HashMap<>();
        sendGet(tag, path, headers, loggedIn, callback);
    }

    @Override
    public final void executeGetWithParams(Object tag, String baseUrl, String stringPath, Map<String, String> headers, SuccessCallback callback) {
        String path;
        if(stringPath.startsWith("http://") || stringPath.startsWith("https://")) {
            path = stringPath;
        } else {
            path = baseUrl + (stringPath.startsWith("/") ? "" : "/") + stringPath;
        }

        // As in executePostWithParams, login headers are requested regardless of the caller.
        sendGet(tag, path, headers, true, callback);
    }

    /**
     * Same order as sendPost, but with an empty body, a default Content-Type and the no-argument
     * retry policy.
     */
    private void sendGet(Object tag, String url, Map<String, String> headers, boolean loggedin, SuccessCallback callback) {
        String userId = config.getDomain();
        if (!isValidUrl(url)) {
            callback.onError(0, "Invalid URL", "");
            return;
        }

        GetCallback responseListener = new GetCallback(this, callback);
        ErrorResponseHandler errorHandler = new ErrorResponseHandler(callback);
        HttpRequest request = new HttpRequest(0, url, "", responseListener, errorHandler);
        if (loggedin && authManager.isLoggedIn()) {
            request.headers.put("x-apdm-api-version", config.getApiVersion());
            request.headers.put("x-apdm-usertoken", authManager.getToken());
            request.headers.put("x-apdm-userid", authManager.getUserProfile().id);
        }
        if (headers != null)
            request.headers.putAll(headers);

        if (!request.headers.containsKey("Accept"))
            request.headers.put("Accept", "application/json");
        if (!request.headers.containsKey("User-Agent"))
            request.headers.put("User-Agent", "APDM/ Scale/2.00");
        if (!request.headers.containsKey("Content-Type"))
            request.headers.put("Content-Type", "application/json; charset=UTF-8; type=entry");
        request.retryPolicy = new ExponentialBackoffRetryPolicy();
        if (config.getBasicAuthCredentials() != null) {
            BasicAuthHeader.applyBasicAuth(request, config.getBasicAuthCredentials());
        }

        request.tag = tag;
        httpStack.add(request);
    }

    @Override
    public final void executePut(Object tag, String baseUrl, String stringPath, String data, SuccessCallback callback) {
        String path;
        if(stringPath.startsWith("http://") || stringPath.startsWith("https://")) {
            path = stringPath;
        } else {
          path = baseUrl + (stringPath.startsWith("/") ? "" : "/") + stringPath;
        }

        // executePut only resolves the path; all request building happens in executePutToUrl.
        executePutToUrl(tag, path, data, callback);
    }

    @Override
    public final void executePutToUrl(Object tag, String url, String data, SuccessCallback callback) {
        String userId = config.getDomain();

        String logMessage = "Calling: " + url + ", Sending: " + data;

        if (!isValidUrl(url)) {
            callback.onError(0, "Invalid URL", "");
            return;
        }

        PutResponseCallback responseListener = new PutResponseCallback(this, callback);
        ErrorResponseHandler errorHandler = new ErrorResponseHandler(callback);

        HttpRequest request = new HttpRequest(2, url, data, responseListener, errorHandler);

        // This path takes no login flag: the token headers go out whenever authManager reports a
        // login.
        if (authManager.isLoggedIn()) {
            request.headers.put("x-apdm-api-version", config.getApiVersion());
            request.headers.put("x-apdm-usertoken", authManager.getToken());
            request.headers.put("x-apdm-userid", authManager.getUserProfile().id);
        }

        // These are put after the login headers, and this path takes no caller headers, so these
        // three values are the same for every PUT.
        request.headers.put("Content-Type", "application/json; charset=UTF-8; type=entry");
        request.headers.put("Accept", "application/json");
        request.headers.put("User-Agent", "APDM/ Scale/2.00");
        request.tag = tag;
        request.retryPolicy = new ExponentialBackoffRetryPolicy(6000, 1000 * 60 * 2, 0, 0);

        if (config.getBasicAuthCredentials() != null)
            BasicAuthHeader.applyBasicAuth(request, config.getBasicAuthCredentials());

        httpStack.add(request);
    }

    @Override
    public final void cancelAll(Object tag) {
        // Delegates to httpStack with the tag that each builder stores on its request.
        httpStack.cancelAll(tag);
    }

    @Override
    public final void executeDelete(Object tag, String baseUrl, String stringPath, SuccessCallback callback) {
        String path;
        if(stringPath.startsWith("http://") || stringPath.startsWith("https://")) {
            path = stringPath;
        } else {
            path = baseUrl + (stringPath.startsWith("/") ? "" : "/") + stringPath;
        }

        // DELETE sends an empty body and sets only User-Agent besides the login headers; no Accept
        // or Content-Type is added.
        String data = "";
        String userId = config.getDomain();

        if (!isValidUrl(path)) {
            callback.onError(0, "Invalid URL", "");
            return;
        }

        DeleteCallback responseListener = new DeleteCallback(this, callback);
        ErrorResponseHandler errorHandler = new ErrorResponseHandler(callback);
        HttpRequest request = new HttpRequest(3, path, data, responseListener, errorHandler);

        if (authManager.isLoggedIn()) {
            request.headers.put("x-apdm-api-version", config.getApiVersion());
            request.headers.put("x-apdm-usertoken", authManager.getToken());
            request.headers.put("x-apdm-userid", authManager.getUserProfile().id);
        }

        request.headers.put("User-Agent", "APDM/ Scale/2.00");
        request.tag = tag;
        request.retryPolicy = new ExponentialBackoffRetryPolicy(6000, 1000 * 60 * 2, 0, 0);

        if (config.getBasicAuthCredentials() != null)
            BasicAuthHeader.applyBasicAuth(request, config.getBasicAuthCredentials());

        httpStack.add(request);
    }

    @Override
    public final void executeWithErrorCallback(Object tag, String url, ErrorReportingCallback callback) {
        // The url isn't joined to any base here, so it must already be absolute, or isValidUrl
        // rejects it.
        String userId = config.getDomain();

        if (!isValidUrl(url)) {
            callback.onError(0, "Invalid URL", "");
            return;
        }

        ObjectResponseCallback responseListener = new ObjectResponseCallback(this, callback);
        ErrorResponseHandler errorHandler = new ErrorResponseHandler(callback);
        // A StringRequest, not an HttpRequest, is built, and its listener casts the response to
        // ErrorDetails.
        StringRequest request = new StringRequest(url, "", responseListener, errorHandler);

        if (authManager.isLoggedIn()) {
            request.headers.put("x-apdm-api-version", config.getApiVersion());
            request.headers.put("x-apdm-usertoken", authManager.getToken());
            request.headers.put("x-apdm-userid", authManager.getUserProfile().id);
            // Caching is switched off only for logged-in requests; otherwise shouldCache keeps its
            // existing value.
            request.shouldCache = false;
        }

        request.headers.put("User-Agent", "APDM/ Scale/2.00");
        request.retryPolicy = new ExponentialBackoffRetryPolicy(6000, 1000 * 60 * 2, 0, 0);

        if (config.getBasicAuthCredentials() != null) {
            AuthCredentials authData = config.getBasicAuthCredentials();

            String username = "";
            String password = "";
            // Only a Credentials instance supplies a name and password; any other AuthCredentials
            // leaves both empty and ends in the exception below.
            if (authData instanceof Credentials) {
                Credentials credentialsData = (Credentials) authData;
                username = credentialsData.username;
                password = credentialsData.password;
            }

            if (!StringUtils.isEmpty(username) && !StringUtils.isEmpty(password)) {
                String credentials = String.format("%s:%s", username, password);
                // NO_WRAP keeps the Base64 text on one line for the header; username "a" and
                // password "b" give "a:b" and the header "Basic YTpi".
                String base64token = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                String authorizationString = "Basic " + base64token;
                request.headers.put("Authorization", authorizationString);
            } else {
                // This is thrown to the caller before the request is queued, and the callback is
                // not told.
                throw new RuntimeException("Invalid basic authentication credentials.");
            }
        }

        request.tag = tag;
        httpStack.add(request);
    }

    private boolean isValidUrl(String url) {
        boolean isValid = false;

        try {
            Uri uri = Uri.parse(url);
            // A URL counts as valid only when parsing yields both a host and a path; a relative
            // string such as "consumers/1" has no host and is rejected.
            if (uri.getHost() != null && uri.getPath() != null)
                isValid = true;
        } catch (Exception e) {
            String userId = config.getDomain();
            StringBuilder logMessage = new StringBuilder();
            logMessage.append("CheckURL() Failed: ");
            logMessage.append(Log.getStackTraceString(e));
        }

        return isValid;
    }
}
