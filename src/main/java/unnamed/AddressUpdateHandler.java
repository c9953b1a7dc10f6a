/*
 * Checks a reply for an addressId and, if one is present, returns the profile this handler was
 * given to the value callback. A reply counts only when the status is 200 and the body parses as a
 * JSON object holding an addressId key. Every other success reply and every error goes to the
 * callback's onError. A 401 error also posts an UnauthorizedEvent on the owner's message bus
 * first.
 */
package unnamed;

import au.com.brasazo.models.UserProfile;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

final class AddressUpdateHandler implements SuccessCallback {
    final ValueCallback callback;
    final ConsumerApi owner;
    /**
     * This profile is what the callback receives on success; the response body is not mapped into
     * it.
     */
    final UserProfile profile;

    AddressUpdateHandler(ConsumerApi consumerApi, ValueCallback valueCallback, UserProfile userProfile) {
        this.owner = consumerApi;
        this.callback = valueCallback;
        this.profile = userProfile;
    }

    @Override // unnamed.SuccessCallback
    public final void onSuccess(int statusCode, String statusMessage, String responseBody) {
        if (200 == statusCode && !StringUtils.isEmpty(responseBody)) {
            new JsonParser();
            JsonElement parse;
            // A body that is not valid JSON becomes null here, so it falls through to the onError
            // call at the end instead of throwing.
            try {
                parse = JsonParser.parseString(responseBody);
            } catch (JsonParseException e) {
                parse = null;
            }
            if (parse != null && (parse instanceof JsonObject)) {
                JsonObject asJsonObject = parse.getAsJsonObject();
                if (asJsonObject != null && asJsonObject.has("addressId")) {
                    this.callback.onResponse(this.profile);
                    return;
                }
            }
        }
        this.callback.onError(statusCode, statusMessage, responseBody);
    }

    @Override // unnamed.SuccessCallback
    public final void onError(int statusCode, String statusMessage, String errorBody) {
        if (401 == statusCode) {
            this.owner.messageBus.post(new UnauthorizedEvent());
        }
        this.callback.onError(statusCode, statusMessage, errorBody);
    }
}
