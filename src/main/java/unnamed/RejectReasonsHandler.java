package unnamed;

import au.com.brasazo.models.RejectReason;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Expects a top-level JSON array of RejectReason objects.
 */
final class RejectReasonsHandler implements SuccessCallback {
    final ListCallback callback;
    final DocumentServiceImpl service;

    RejectReasonsHandler(DocumentServiceImpl documentServiceImpl, ListCallback listCallback) {
        this.service = documentServiceImpl;
        this.callback = listCallback;
    }

    @Override // unnamed.SuccessCallback
    public final void onSuccess(int i, String str, String str2) {
        new JsonParser2();
        JsonElement parse = JsonParser2.parse(str2);
        JsonMapper jsonMapper = new JsonMapper();
        ArrayList arrayList = new ArrayList();
        // A missing or non-array body gives null, not an empty list, so callers must handle null.
        if (parse == null || !(parse instanceof JsonArray)) {
            this.callback.onResponse(null);
            return;
        }
        Iterator<JsonElement> it = parse.getAsJsonArray().iterator();
        while (it.hasNext()) {
            arrayList.add(jsonMapper.fromJson(it.next(), RejectReason.class));
        }
        this.callback.onResponse(arrayList);
    }

    @Override // unnamed.SuccessCallback
    public final void onError(int i, String str, String str2) {
        // A 401 is passed straight on, and no UnauthorizedEvent is posted.
        this.callback.onError(i, str, str2);
    }
}
