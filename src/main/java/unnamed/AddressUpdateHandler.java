package unnamed;

import au.com.brasazo.models.UserProfile;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * An update counts as successful only if the reply is a JSON object that contains "addressId".
 */
final class AddressUpdateHandler implements SuccessCallback {
    final ValueCallback callback;
    final ConsumerApi owner;
    final UserProfile profile;

    AddressUpdateHandler(ConsumerApi consumerApi, ValueCallback valueCallback, UserProfile userProfile) {
        this.owner = consumerApi;
        this.callback = valueCallback;
        this.profile = userProfile;
    }

    @Override // unnamed.SuccessCallback
    public final void onSuccess(int i, String str, String str2) {
        // Every other outcome goes to onError with the original status and body. This includes a
        // 200 with an empty or unexpected body.
        if (200 == i && !StringUtils.isEmpty(str2)) {
            new JsonParser();
            JsonElement parse;
            try {
                parse = JsonParser.parseString(str2);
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
        this.callback.onError(i, str, str2);
    }

    @Override // unnamed.SuccessCallback
    public final void onError(int i, String str, String str2) {
        if (401 == i) {
            this.owner.messageBus.post(new UnauthorizedEvent());
        }
        this.callback.onError(i, str, str2);
    }
}
