package unnamed;

import android.net.Uri;

import au.com.brasazo.models.Document;
import au.com.brasazo.models.RejectReason;
import au.com.brasazo.ui.personalstorage.FileUploadRequest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.Gson;

import com.google.inject.Inject;

/**
 * Builds document and payment requests. Each request carries the caller's token and the current
 * session id. Each reply goes through a handler that wraps the caller's callback. Every method
 * returns the token it was given.
 */
public class DocumentServiceImpl implements DocumentApi {
    @Inject
    ApiClient apiClient;
    @Inject
    AuthManager authManager;
    @Inject
    ConfigStore config;
    @Inject
    FileUploadApi fileUploadClient;
    @Inject
    MessageBus messageBus;

    @Override // unnamed.DocumentApi
    public final Object storeDocument(Object obj, String str, String str2, SuccessCallback successCallback) {
        // With no folder id, the body stays empty and the personal-storage path is used. A folder
        // id switches to the folder path and sends the id as {"id": ...}.
        String str3 = "";
        String str4 = "/documents/personalstorage/" + Uri.encode(str2);
        if (!StringUtils.isEmpty(str)) {
            str4 = "/documents/" + Uri.encode(str2) + "/folder";
            JsonObject jsonObject = new JsonObject();
            jsonObject.add("id", str == null ? new JsonPrimitive("") : new JsonPrimitive(str));
            str3 = new Gson().toJson(jsonObject);
        }
        this.apiClient.executePut(obj, this.config.getApiUrl(), str4, str3, new StoreDocumentHandler(this, successCallback));
        return obj;
    }

    @Override // unnamed.DocumentApi
    public final Object submitDocumentSummary(Object obj, String str, String str2, String str3, String str4, String str5, SuccessCallback successCallback) {
        // Short form: payment amount 0, and no biller account or option description. Those two
        // keys are left out of the body.
        return submitDocumentDetails(obj, str, str2, str3, 0, null, null, str4, str5, successCallback);
    }

    @Override // unnamed.DocumentApi
    public final Object submitDocumentDetails(Object obj, String str, String str2, String str3, int i, String str4, String str5, String str6, String str7, SuccessCallback successCallback) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("mailBoxContentId", new JsonPrimitive(str));
        jsonObject.add("mailBoxContentPostPaymentStatus", new JsonPrimitive(str3));
        jsonObject.add("paymentAmount", new JsonPrimitive(Integer.valueOf(i)));
        jsonObject.add("transactionDate", new JsonPrimitive(str7));
        // These two keys are added only when non-null. The keys after them are always added, with
        // a null element when there is no value.
        if (str4 != null) {
            jsonObject.add("billerAccountNumber", new JsonPrimitive(str4));
        }
        if (str5 != null) {
            jsonObject.add("optionDescription", new JsonPrimitive(str5));
        }
        jsonObject.add("paymentTransactionType", new JsonPrimitive(str6));
        jsonObject.add("outOfChannelPaymentMethod", (JsonElement) null);
        // An empty receipt number is also sent as a null element.
        if (!StringUtils.isEmpty(str2)) {
            jsonObject.add("receiptNumber", new JsonPrimitive(str2));
        } else {
            jsonObject.add("receiptNumber", (JsonElement) null);
        }
        jsonObject.add("comments", (JsonElement) null);
        // The consumer id is read from authManager's current user profile.
        this.apiClient.executeRequest(obj, this.config.getApiUrl(), "/consumers/" + this.authManager.getUserProfile().id + "/paymentTransactions", new Gson().toJson(jsonObject), true, new PaymentTransactionHandler(this, successCallback));
        return obj;
    }

    @Override // unnamed.DocumentApi
    public final Object setPaymentStatus(Object obj, String str, String str2, SuccessCallback successCallback) {
        JsonObject jsonObject = new JsonObject();
        // An empty payment status fails at once with 500 and no request is sent.
        if (StringUtils.isEmpty(str2)) {
            successCallback.onError(500, "Unknown payment status", "Unknown payment status");
        } else {
            jsonObject.add("paymentStatus", new JsonPrimitive(str2));
            this.apiClient.executePut(obj, this.config.getApiUrl(), "/consumers/" + this.authManager.getUserProfile().id + "/mailBoxContents/" + str + "/payments", new Gson().toJson(jsonObject), new PaymentStatusHandler(this, successCallback));
        }
        return obj;
    }

    @Override // unnamed.DocumentApi
    public final Object fetchDocuments(Object obj, int i, int i2, ListCallback<Document> listCallback) {
        // i is the offset and i2 the page size. For example, offset 40 and limit 20 give
        // "documents/personalstorage?limit=20&offset=40".
        this.apiClient.executeFlaggedGet(obj, this.config.getApiUrl(), "documents/personalstorage?limit=" + i2 + "&offset=" + i, true, new DocumentListHandler(this, listCallback));
        return obj;
    }

    @Override // unnamed.DocumentApi
    public final Object uploadDocument(Object obj, EnabledHandler enabledHandler, FileUploadRequest fileUploadRequest, ItemCallback<Document> itemCallback) {
        // When the upload finishes, UploadRequestHandler starts polling the upload status.
        this.fileUploadClient.uploadFile(fileUploadRequest, new UploadRequestHandler(this, enabledHandler, obj, itemCallback));
        return obj;
    }

    @Override // unnamed.DocumentApi
    public final Object deleteDocument(Object obj, String str, SuccessCallback successCallback) {
        this.apiClient.executeDelete(obj, this.config.getApiUrl(), "documents/" + Uri.encode(str), new DeleteDocumentHandler(this, successCallback));
        return obj;
    }

    @Override // unnamed.DocumentApi
    public final Object updateDocument(Object obj, String str, String str2, SuccessCallback successCallback) {
        // str2 is sent as the body unchanged.
        this.apiClient.executePut(obj, this.config.getApiUrl(), String.format("consumers/%s/mailBoxContents/%s", this.authManager.getUserProfile().id, Uri.encode(str)), str2, new AuthErrorForwarder(this, successCallback));
        return obj;
    }

    @Override // unnamed.DocumentApi
    public final Object updateComment(Object obj, String str, String str2, String str3, SuccessCallback successCallback) {
        this.config.getDomain();
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("comment", new JsonPrimitive(str3));
        // The path is /consumers/{consumerId}/mailBoxContents/{str}/comments/{str2}, and the
        // comment text is the body.
        this.apiClient.executePut(obj, this.config.getApiUrl(), "/consumers/" + this.authManager.getUserId() + "/mailBoxContents/" + str + "/comments/" + str2, new Gson().toJson(jsonObject), new CommentUpdateHandler(this, successCallback));
        return obj;
    }

    @Override // unnamed.DocumentApi
    public final Object addComment(Object obj, String str, String str2, SuccessCallback successCallback) {
        this.config.getDomain();
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("comment", new JsonPrimitive(str2));
        // Same path as updateComment but without a comment id at the end.
        this.apiClient.executeRequest(obj, this.config.getApiUrl(), "/consumers/" + this.authManager.getUserId() + "/mailBoxContents/" + str + "/comments", new Gson().toJson(jsonObject), true, new CommentAddHandler(this, successCallback));
        return obj;
    }

    @Override // unnamed.DocumentApi
    public final Object deleteComment(Object obj, String str, String str2, SuccessCallback successCallback) {
        this.config.getDomain();
        // No body is sent. The comment id at the end of the path picks the target.
        this.apiClient.executeDelete(obj, this.config.getApiUrl(), "/consumers/" + this.authManager.getUserId() + "/mailBoxContents/" + str + "/comments/" + str2, new CommentDeleteHandler(this, successCallback));
        return obj;
    }

    @Override // unnamed.DocumentApi
    public final Object fetchRejectReasons(Object obj, ListCallback<RejectReason> listCallback) {
        this.apiClient.executeFlaggedGet(obj, this.config.getApiUrl(), "/documents/rejectReasons", true, new RejectReasonsHandler(this, listCallback));
        return obj;
    }

    @Override // unnamed.DocumentApi
    public final Object rejectDocument(Object obj, String str, String str2, SuccessCallback successCallback) {
        // str2 is inserted as a raw JSON value. For example, "7" gives {"reason-id":7}. The text
        // is neither quoted nor escaped.
        this.apiClient.executePut(obj, this.config.getApiUrl(), String.format("/documents/%s/reject", str), String.format("{\"reason-id\":%s}", str2), new PassThroughHandler(this, successCallback));
        return obj;
    }
}
