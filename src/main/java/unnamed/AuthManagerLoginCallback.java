/*
 * Turns the login client's reply into session state on AuthManagerImpl and one notification to the
 * AuthResponseHandler. onSuccess parses the body as JSON. A reply that is not a JSON object ends
 * in a 401 failure carrying the HTTP status, and a null "risky" ends in a 500 failure. Otherwise
 * the fields are read, a parser is chosen and the result is committed under the manager's lock.
 * onError clears the session and reports a 401.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

final class AuthManagerLoginCallback implements SuccessCallback {
    final AuthManagerImpl manager;
    final AuthResponseHandler callback;
    final String identifier;
    final String secret;

    AuthManagerLoginCallback(AuthManagerImpl authManager, AuthResponseHandler responseHandler, String identifier, String secret) {
        manager = authManager;
        callback = responseHandler;
        this.identifier = identifier;
        this.secret = secret;
    }

    @Override
    public final void onSuccess(int statusCode, String msg, String body) {
        JsonElement element;
        try {
            // A JsonParseException leaves element null, which routes to the 401 failure in the
            // final else.
            element = (new JsonParser()).parse(body);
        } catch (JsonParseException e) {
            element = null;
        }
        String loginId = null;
        String userId = null;
        String credentialId = null;
        String credentialType = null;
        String mfaEventId = null;
        if (element != null && (element instanceof JsonObject)) {
            JsonObject json = element.getAsJsonObject();
            boolean hasMfaEvent = false;
            // mfaRequired is set only when both keys are present; a successful login later
            // overwrites it with the parser's value.
            if (json.has("mfaEventId") && json.has("credentials")) {
                hasMfaEvent = true;
                manager.mfaRequired = true;
            }
            // With no "risky" key, the manager keeps the risky value left by earlier calls.
            if (json.has("risky")) {
                if (json.get("risky") instanceof JsonNull) {
                    callback.notifyError(500, manager.appContext.getString(0x7f090140), new AuthFailure("500", manager.appContext.getString(0x7f090140), null, null, identifier, secret, null, null, null));
                    return;
                }
                manager.risky = json.get("risky").getAsBoolean();
            }
            if (json.has("loginId") && !(json.get("loginId") instanceof JsonNull))
                loginId = json.getAsJsonPrimitive("loginId").getAsString();
            if (json.has("userId") && !(json.get("userId") instanceof JsonNull))
                userId = json.getAsJsonPrimitive("userId").getAsString();
            // Only the first credential is read; an empty array leaves both credential fields
            // null.
            if (json.has("credentials") && !(json.get("credentials") instanceof JsonNull) && json.get("credentials").getAsJsonArray().size() > 0) {
                JsonObject credential = json.get("credentials").getAsJsonArray().get(0).getAsJsonObject();
                if (credential.has("credentialId") && !(credential.get("credentialId") instanceof JsonNull))
                    credentialId = credential.get("credentialId").getAsString();
                if (credential.has("credentialType") && !(credential.get("credentialType") instanceof JsonNull))
                    credentialType = credential.get("credentialType").getAsString();
            } else {
				credentialId = null;
            }
            if (json.has("mfaEventId") && !(json.get("mfaEventId") instanceof JsonNull))
                mfaEventId = json.getAsJsonPrimitive("mfaEventId").getAsString();
            boolean risky = manager.risky;
            LoginResult loginresult;
            // A risky login that carries an MFA event is read as a credentials response
            if (hasMfaEvent && risky)
                loginresult = (new CredentialsResponseParser()).parse(json);
            else
                loginresult = (new LoginResponseParser()).parse(json);
            synchronized (manager) {
                // A reply read as risky fails even when the parser reports success; for example,
                // "risky": true with a valid token gives the 401 AuthFailure below.
                if (loginresult.success && !manager.risky) {
                    manager.userProfile = loginresult.userProfile;
                    // Replaces the risky value read from the JSON with the parser's own.
                    manager.risky = loginresult.risky;
                    manager.sessionToken = loginresult.sessionToken;
                    manager.loggedIn = loginresult.success;
                    manager.mfaRequired = loginresult.mfaEnabled;
                    JsonObject response = new JsonObject();
                    response.addProperty("sessionToken", manager.sessionToken);
                    // Credentials are stored only on this success path, for getCredentials to
                    // return later.
                    manager.loginSession = new Credentials(identifier, secret);
                    callback.notifyResponse("Login successfully.", response);
                } else {
                    String errCode;
                    String errMsg;
                    // Example: if the parser gives no code and no message, status 200 with msg
                    // "OK" produces code "200" and message "OK".
                    if (StringUtils.isEmpty(loginresult.errorCode) && StringUtils.isEmpty(loginresult.errorMessage)) {
                        errCode = String.valueOf(statusCode);
                        errMsg = msg;
                    } else {
                        errCode = loginresult.errorCode;
                        errMsg = loginresult.errorMessage;
                    }
                    // The ids read above travel with the failure, null where the reply lacked
                    // them.
                    callback.notifyError(401, "Login not successful", new AuthFailure(errCode, errMsg, loginId, userId, identifier, secret, credentialId, credentialType, mfaEventId));
                }
            }
        } else {
            callback.notifyError(401, "Login not successful", new AuthFailure(String.valueOf(statusCode), msg, null, null, identifier, secret, null, null, null));
        }
    }

    @Override
    public final void onError(int statusCode, String msg, String body) {
        // mfaRequired is not reset here; the body is ignored and only the status and message are
        // reported.
        synchronized (manager) {
            manager.userProfile = null;
            manager.sessionToken = null;
            manager.risky = false;
            manager.loggedIn = false;
        }
        callback.notifyError(401, "Login not successful", new AuthFailure(String.valueOf(statusCode), msg, null, null, identifier, secret, null, null, null));
    }
}
