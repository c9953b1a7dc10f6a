/*
 * Turns the consumer-specific notification types response into NotificationTypes models for a
 * NotificationTypesListener. NotificationClient.fetchConsumerNotificationTypes creates one
 * instance per request and hands it to the api client. The client then calls onSuccess or onError.
 * Parsed types reach onTypesReceived, and failures reach onCountReceived as an HTTP status.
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
 * Parses the same way as NotificationTypesResponseHandler. Keep the two in step so callers see one
 * response shape.
 */
final class ConsumerNotificationTypesCallback implements SuccessCallback {
    final NotificationClient manager;
    final NotificationTypesListener callback;

    ConsumerNotificationTypesCallback(NotificationClient manager, NotificationTypesListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(int statusCode, String statusMessage, String content) {
        JsonParser parser = new JsonParser();
        JsonElement body = parser.parse(content);

        Gson gson = new Gson();
        List<NotificationTypes> list = new ArrayList<>();

        // The key must be present on a JSON object. A body that is not an object, or has no
        // notificationTypes key, is reported as 404. An empty array still produces an empty list
        // through onTypesReceived.
        if (body != null && body instanceof JsonObject && body.getAsJsonObject().has("notificationTypes")) {
            JsonArray array = body.getAsJsonObject().get("notificationTypes").getAsJsonArray();
            for (JsonElement element : array) {
                // Gson maps each element by reflection onto NotificationTypes, keeping array
                // order.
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
        // The server status is passed on unchanged, so a real 404 and a body without the array
        // look the same to the listener.
        callback.onCountReceived(statusCode);
    }
}
