/*
 * Handles the MFA login reply for MfaAuthManager, in the manner of AuthManagerLoginCallback but
 * with its own rules. risky is reset before reading, the returned userId becomes the manager's
 * userIdOverride, and LoginResponseParser is always used. mfaRequired takes the parser's value for
 * every object reply that gets past the risky check. A successful but risky reply yields a failure
 * coded MFA_RISKY_9999 with the parser's risk code, and onError lifts a string "error" from the
 * body into the message.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

final class MfaLoginCallback implements SuccessCallback {
    final MfaAuthManager manager;
    final AuthResponseHandler callback;
    final String identifier;
    final String secret;

    MfaLoginCallback(MfaAuthManager mfaAuthManager, AuthResponseHandler responseHandler, String identifier, String secret) {
        manager = mfaAuthManager;
        callback = responseHandler;
        this.identifier = identifier;
        this.secret = secret;
    }

    @Override
    public final void onSuccess(int statusCode, String msg, String body) {
        // A JsonParseException is not caught here and propagates out of onSuccess.
        JsonElement element = (new JsonParser()).parse(body);
        String mfaToken = null;
        String userId = null;
        String credentialId = null;
        String credentialType = null;
        String mfaEventId = null;
        // Reset first so that a reply without "risky" counts as not risky.
        manager.risky = false;
        if (element != null && (element instanceof JsonObject)) {
            JsonObject json = element.getAsJsonObject();
            if (json.has("risky")) {
                if (json.get("risky") instanceof JsonNull) {
                    callback.notifyError(500, manager.appContext.getString(0x7f090140), new AuthFailure("500", manager.appContext.getString(0x7f090140), null, null, identifier, secret, null, null, null));
                    return;
                }
                manager.risky = json.get("risky").getAsBoolean();
            }
            // mfaToken travels in the AuthFailure slot that AuthManagerLoginCallback fills with loginId.
            if (json.has("mfaToken") && !(json.get("mfaToken") instanceof JsonNull))
                mfaToken = json.getAsJsonPrimitive("mfaToken").getAsString();
            if (json.has("userId") && !(json.get("userId") instanceof JsonNull)) {
                userId = json.getAsJsonPrimitive("userId").getAsString();
                // The override outlives this login, so getUserId returns this id even if a later
                // profile carries another.
                manager.userIdOverride = userId;
            }
            // Reads the first credential only; with an empty array, credentialId and
            // credentialType stay null.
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
            LoginResult loginresult = (new LoginResponseParser()).parse(json);
            // Set before the lock is taken, on failures as well as on success.
            manager.mfaRequired = loginresult.mfaEnabled;
            synchronized (manager) {
                // Success requires the parser's success and a non-risky reply; mfaRequired was
                // already set above.
                if (loginresult.success && !manager.risky) {
                    manager.userProfile = loginresult.userProfile;
                    manager.risky = loginresult.risky;
                    manager.sessionToken = loginresult.sessionToken;
                    manager.loggedIn = loginresult.success;
                    JsonObject response = new JsonObject();
                    response.addProperty("sessionToken", manager.sessionToken);
                    manager.loginSession = new Credentials(identifier, secret);
                    callback.notifyResponse("Login successfully.", response);
                } else if (loginresult.success && manager.risky) {
                    // This failure uses the ten-argument AuthFailure, adding the parser's
                    // riskCode.
                    callback.notifyError(401, "Login not successful", new AuthFailure("MFA_RISKY_9999", "MFA_RISKY_9999", mfaToken, userId, identifier, secret, credentialId, credentialType, mfaEventId, loginresult.riskCode));
                } else {
                    String errCode;
                    String errMsg;
                    // Falls back to the transport status and message when the parser supplied
                    // neither; for example, status 200 with msg "OK" gives code "200".
                    if (StringUtils.isEmpty(loginresult.errorCode) && StringUtils.isEmpty(loginresult.errorMessage)) {
                        errCode = String.valueOf(statusCode);
                        errMsg = msg;
                    } else {
                        errCode = loginresult.errorCode;
                        errMsg = loginresult.errorMessage;
                    }
                    callback.notifyError(401, "Login not successful", new AuthFailure(errCode, errMsg, mfaToken, userId, identifier, secret, credentialId, credentialType, mfaEventId));
                }
            }
        } else {
            // Reached when the body parses to something other than an object, such as "[]", which
            // gives a JsonArray.
            callback.notifyError(401, "Login not successful", new AuthFailure(String.valueOf(statusCode), msg, null, null, identifier, secret, null, null, null));
        }
    }

    @Override
    public final void onError(int statusCode, String msg, String body) {
        // Clears the session first; mfaRequired and userIdOverride keep their values.
        synchronized (manager) {
            manager.userProfile = null;
            manager.sessionToken = null;
            manager.risky = false;
            manager.loggedIn = false;
        }
        JsonElement element = null;
        try {
            // A null body skips parsing, and malformed JSON is caught and treated the same way.
            if (body != null)
                element = (new JsonParser()).parse(body);
        } catch (JsonParseException e) {
            element = null;
        }
        // Prefer the server's "error" text over the transport message
        if (element != null && element.isJsonObject()) {
            JsonObject json = element.getAsJsonObject();
            if (json != null && json.has("error")) {
                JsonElement error = json.get("error");
                // Only a primitive "error" replaces msg: {"error":"Locked"} gives "Locked", while
                // {"error":{"code":1}} keeps the transport message.
                if (error != null && error.isJsonPrimitive()) {
                    msg = error.getAsString();
                }
            }
        }
        callback.notifyError(401, "Login not successful", new AuthFailure(String.valueOf(statusCode), msg, null, null, identifier, secret, null, null, null));
    }
}
