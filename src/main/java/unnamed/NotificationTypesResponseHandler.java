/*
 * Converts the global notification types response into NotificationTypes models for a
 * NotificationTypesListener. NotificationClient.fetchNotificationTypes creates one instance per
 * request. An object carrying a notificationTypes array reaches onTypesReceived. A missing array
 * or a failed request reaches onCountReceived as an HTTP status.
 */
package unnamed;

import au.com.brasazo.models.NotificationTypes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses the notificationTypes array into models. Both outcomes go to the same
 * NotificationTypesListener.
 */
final class NotificationTypesResponseHandler implements SuccessCallback {
    final NotificationClient manager;
    final NotificationTypesListener callback;

    NotificationTypesResponseHandler(NotificationClient manager
            , NotificationTypesListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(int statusCode, String statusMessage, String content) {
        JsonParser parser = new JsonParser();
        // Malformed text makes parse throw, and the exception leaves onSuccess before either
        // listener method is called.
        JsonElement body = parser.parse(content);

        Gson gson = new Gson();
        List<NotificationTypes> list = new ArrayList<>();

        // If notificationTypes is present but is not an array, getAsJsonArray throws. If the key
        // is absent, the response is reported as 404.
        if (body != null && body instanceof JsonObject && body.getAsJsonObject().has("notificationTypes")) {
            JsonArray array = body.getAsJsonObject().get("notificationTypes").getAsJsonArray();
            for (JsonElement element : array) {
                // Elements keep their array order in the list.
                list.add(gson.fromJson(element, NotificationTypes.class));
            }
            callback.onTypesReceived(list);
        }
        else {
            callback.onCountReceived(HttpURLConnection.HTTP_NOT_FOUND);
        }
    }

    @Override
    public final void onError(int statusCode, String statusMessage, String content) {
        // The failed request's status is forwarded unchanged.
        callback.onCountReceived(statusCode);
    }
}
