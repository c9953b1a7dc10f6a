/*
 * Reads a reply whose body is a bare JSON array into a list of RejectReason objects, one per
 * element in order, and hands the list to the list callback. A body that is any other JSON value
 * gives onResponse(null) instead of an empty list or an error, so callers must handle null. Errors
 * are forwarded unchanged, and a 401 posts no UnauthorizedEvent.
 */
package unnamed;

import au.com.brasazo.models.RejectReason;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;

final class RejectReasonsHandler implements SuccessCallback {
    final ListCallback callback;
    final DocumentServiceImpl service;

    RejectReasonsHandler(DocumentServiceImpl documentServiceImpl, ListCallback listCallback) {
        this.service = documentServiceImpl;
        this.callback = listCallback;
    }

    @Override // unnamed.SuccessCallback
    public final void onSuccess(int statusCode, String statusMessage, String responseBody) {
        new JsonParser();
        JsonElement parse = JsonParser.parseString(responseBody);
        Gson jsonMapper = new Gson();
        ArrayList arrayList = new ArrayList();
        if (parse == null || !(parse instanceof JsonArray)) {
            this.callback.onResponse(null);
            return;
        }
        Iterator<JsonElement> it = parse.getAsJsonArray().iterator();
        while (it.hasNext()) {
            // Each element is mapped on its own, so [{...},{...}] gives a list of two
            // RejectReasons.
            arrayList.add(jsonMapper.fromJson(it.next(), RejectReason.class));
        }
        this.callback.onResponse(arrayList);
    }

    @Override // unnamed.SuccessCallback
    public final void onError(int statusCode, String statusMessage, String errorBody) {
        this.callback.onError(statusCode, statusMessage, errorBody);
    }
}
