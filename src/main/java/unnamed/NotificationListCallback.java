/*
 * Reads a notifications response as a stream and turns it into NotificationItem objects for a
 * NotificationsCallback. onSuccess walks the JSON with a JsonReader. It parses one array element
 * at a time into a JsonObject, then copies the ids and name/value details. onError sends a 401 to
 * the client's MessageBus as an UnauthorizedEvent and any other status to the callback.
 * NotificationClient.fetchNotifications creates one instance per request.
 */
package unnamed;

import au.com.brasazo.models.NotificationItem;
import au.com.brasazo.utils.DateUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

final class NotificationListCallback implements SuccessCallback {
    final NotificationClient manager;
    final NotificationsCallback callback;

    NotificationListCallback(NotificationClient manager, NotificationsCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(int statusCode, String statusMessage, String content) {
        InputStream in = null;
        JsonReader reader = null;

        ArrayList<NotificationItem> notificationset = new ArrayList<>();
        try {
            in = new BufferedInputStream(new ByteArrayInputStream(content.getBytes("UTF-8")));
            // The text goes through a byte stream only to feed the JsonReader. A null content
            // would throw on getBytes before any callback is made.
            reader = new JsonReader(new InputStreamReader(in));

            // The reader expects a top-level object whose first member is the array. nextName
            // discards that member's name, so whichever key comes first is read as the list. If
            // more members follow, endObject below throws.
            reader.beginObject();
            reader.nextName();
            reader.beginArray();

            while (reader.hasNext()) {
                JsonParser parser = new JsonParser();
                JsonObject object = parser.parse(reader).getAsJsonObject();
                NotificationItem item = new NotificationItem();
                // Both ids are required. For a missing key, get returns null and the getAsString
                // call throws.
                item.notificationId = object.get("notificationId").getAsString();
                item.notificationTypeId = object.get("notificationTypeId").getAsString();

                // Details are optional, and any non-object entry in the details array is skipped.
                if (object.has("notificationDetails") && object.get("notificationDetails") instanceof JsonArray) {
                    for (JsonElement e : object.get("notificationDetails").getAsJsonArray()) {
                        if (e instanceof JsonObject) {
                            String name = e.getAsJsonObject().get("name").getAsString();
                            String value = e.getAsJsonObject().get("value").getAsString();
                            item.notificationDetails.put(name, value);
                        }
                    }

                    // The top-level creationTime is parsed only when a details array exists and
                    // getDetailValue("creationTime") is empty. Items without a details array keep
                    // their default creationTime.
                    if (StringUtils.isEmpty(item.getDetailValue("creationTime"))) {
                        item.creationTime = DateUtils.parseDate(object.get("creationTime").getAsString()).toDate();
                    }
                }
                notificationset.add(item);
            }
            reader.endArray();
            reader.endObject();

            // The callback fires only after the whole array has parsed, so a failure partway
            // through delivers no partial list.
            callback.onReceiveNotifications(notificationset);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run. If it did, the callback would hear nothing.
            e.printStackTrace();
        } catch (IOException e) {
            // Malformed JSON from the reader, such as a MalformedJsonException, is an IOException
            // and is reported as 500 with the reader's message.
            callback.onError(HttpURLConnection.HTTP_INTERNAL_ERROR, "Error reading notifications list: " + e.getMessage());
        } finally {
            try {
                // Closing the reader also closes the wrapped stream, so the second close has
                // nothing left to do.
                if (reader != null) {
                    reader.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException exception) {/* IGNORED */}
        }
    }

    @Override
    public final void onError(int statusCode, String statusMessage, String content) {
        // A 401 goes only to the message bus, so the NotificationsCallback gets no call in that
        // case.
        if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            manager.messageBus.post(new UnauthorizedEvent());
        } else {
            callback.onError(statusCode, statusMessage);
        }
    }
}
