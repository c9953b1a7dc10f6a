/*
 * Streams a document-list reply into Document objects and hands the list to the ListCallback. The
 * body is turned into UTF-8 bytes and read with a Gson JsonReader. The reader expects an object
 * whose first member is the document array, followed by exactly three more members. An IOException
 * while reading is reported as status 500 with the exception message. The reader and stream are
 * closed in the finally block on every path. On error, a 401 posts an UnauthorizedEvent and stops
 * there, and other statuses are forwarded.
 */
package unnamed;

import au.com.brasazo.models.Document;

import com.google.gson.stream.JsonReader;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

final class DocumentListHandler implements SuccessCallback {
    final ListCallback callback;
    final DocumentServiceImpl service;

    DocumentListHandler(DocumentServiceImpl documentServiceImpl, ListCallback listCallback) {
        this.service = documentServiceImpl;
        this.callback = listCallback;
    }

    @Override // unnamed.SuccessCallback
    public final void onSuccess(int statusCode, String statusMessage, String responseBody) {
        BufferedInputStream bufferedInputStream = null;
        Gson jsonMapper = new Gson();
        ArrayList arrayList2 = new ArrayList();
        JsonReader jsonReader2 = null;
        try {
            // getBytes with a named charset is what declares UnsupportedEncodingException; that
            // case is only printed and no callback is made.
            bufferedInputStream = new BufferedInputStream(new ByteArrayInputStream(responseBody.getBytes("UTF-8")));
            jsonReader2 = new JsonReader(new InputStreamReader(bufferedInputStream));
            // Streams the document array; the three trailing fields are skipped
            jsonReader2.beginObject();
            // The first member's name is read but not checked; only its position matters, and its
            // value must be the array.
            jsonReader2.nextName();
            jsonReader2.beginArray();
            while (jsonReader2.hasNext()) {
                // Gson reads one whole Document object from the current position, which leaves the
                // reader at the next array element or at the array's end.
                arrayList2.add(jsonMapper.fromJson(jsonReader2, Document.class));
            }
            jsonReader2.endArray();
            jsonReader2.nextName();
            jsonReader2.skipValue();
            jsonReader2.nextName();
            jsonReader2.skipValue();
            jsonReader2.nextName();
            jsonReader2.skipValue();
            jsonReader2.endObject();
            this.service.config.getDomain();
            new StringBuilder("Got ").append(arrayList2.size()).append(" documents.");
            this.callback.onResponse(arrayList2);
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        } catch (IOException e5) {
            // This 500 is set here locally, not received from the server, and the body is empty.
            this.callback.onError(500, "Error reading documents list: " + e5.getMessage(), "");
        } finally {
            try {
                if (jsonReader2 != null) {
                    jsonReader2.close();
                }
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    @Override // unnamed.SuccessCallback
    public final void onError(int statusCode, String statusMessage, String errorBody) {
        if (401 == statusCode) {
            this.service.messageBus.post(new UnauthorizedEvent());
        } else {
            this.callback.onError(statusCode, statusMessage, errorBody);
        }
    }
}
