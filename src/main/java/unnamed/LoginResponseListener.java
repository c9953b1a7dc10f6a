/*
 * Final login outcome: either an error with failure details, or a code with a user id and
 * properties.
 */
package unnamed;

import com.google.gson.JsonObject;

public interface LoginResponseListener {
    void onError(int errorCode, String errorString, AuthFailure response);
    void onResponse(int responseCode, String id, JsonObject userProperties);
}
