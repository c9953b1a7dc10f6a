/*
 * Streams a successful response body through a Gson JsonReader, reading one object whose single
 * member holds an array of broadcast messages, and hands the list to the ListCallback. Read
 * failures become a 500 error, and a 401 error posts UnauthorizedEvent.
 */
package unnamed;

import au.com.brasazo.models.BroadcastMessage;

import com.google.gson.stream.JsonReader;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

final class BroadcastListCallback implements SuccessCallback {
    final BroadcastClient client;
    final ListCallback callback;

    BroadcastListCallback(BroadcastClient client, ListCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(int status, String statusText, String body) {
        InputStream in = null;
        Gson mapper = new Gson();
        ArrayList<BroadcastMessage> messages = new ArrayList<>();
        JsonReader reader = null;
        try {
            in = new BufferedInputStream(new ByteArrayInputStream(body.getBytes("UTF-8")));
            reader = new JsonReader(new InputStreamReader(in));

            reader.beginObject();
            // The member's name is read only to move past it, so any name is accepted.
            String name = reader.nextName();

            reader.beginArray();
            while (reader.hasNext()) {
                BroadcastMessage message = mapper.fromJson(reader, BroadcastMessage.class);
                messages.add(message);
            }
            reader.endArray();
            // endObject throws if the object holds more members than the first one.
            reader.endObject();
            String logMessage = "Got " + messages.size() + " broadcasts.";
            client.config.getDomain();
            callback.onResponse(messages);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // JsonReader syntax errors are IOExceptions and land here, reported with status 500
            // and an empty body.
            callback.onError(500, "Error reading broadcasts list: " + e.getMessage(), "");
        } finally {
            try {
                // The reader is closed before the stream; a failure in either close is ignored.
                if (reader != null) reader.close();
                if (in != null) in.close();
            } catch (IOException e) {
                //ignore
            }
        }
    }

    @Override
    public final void onError(int status, String statusText, String body) {
        if(status == 401) {
            client.messageBus.post(new UnauthorizedEvent());
        } else {
            callback.onError(status, statusText, body);
        }
    }
}
