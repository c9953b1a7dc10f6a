/*
 * Receives an authentication outcome: an error with its failure details, or a user id with
 * properties.
 */
package unnamed;

import com.google.gson.JsonObject;

public interface AuthResponseHandler {
    void notifyError(int errorCode, String errorString, AuthFailure authFailure);
    void notifyResponse(String userId, JsonObject userProps);
}
