/*
 * Builds the REST requests for documents, comments, payments and reject reasons and sends each one
 * through the injected ApiClient or FileUploadApi against the configured API URL. Each request
 * wraps the caller's callback in a handler that interprets the reply before the caller sees it.
 * Every method then returns the caller's reference object unchanged. Paths under /consumers take
 * the signed-in user's id from authManager, through either getUserProfile().id or getUserId().
 * JSON bodies are built as JsonObject and serialized with a new Gson each time.
 */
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

public class DocumentServiceImpl implements DocumentApi {
    /**
     * Guice fills these fields after construction, so they are null until injection has run. The
     * response handlers read messageBus, config and apiClient directly through their service
     * reference.
     */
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

    /**
     * Without a folder id, the document is PUT to /documents/personalstorage/{id} with an empty
     * body. With a folder id, it is PUT to /documents/{id}/folder with body {"id":folderId}.
     * Example: folderId "f1" and documentId "a b" give /documents/a%20b/folder and {"id":"f1"}.
     */
    @Override // unnamed.DocumentApi
    public final Object storeDocument(Object reference, String folderId, String documentId, SuccessCallback successCallback) {
        String body = "";
        String path = "/documents/personalstorage/" + Uri.encode(documentId);
        if (!StringUtils.isEmpty(folderId)) {
            path = "/documents/" + Uri.encode(documentId) + "/folder";
            JsonObject jsonObject = new JsonObject();
            jsonObject.add("id", folderId == null ? new JsonPrimitive("") : new JsonPrimitive(folderId));
            body = new Gson().toJson(jsonObject);
        }
        this.apiClient.executePut(reference, this.config.getApiUrl(), path, body, new StoreDocumentHandler(this, successCallback));
        return reference;
    }

    /**
     * Delegates with paymentAmount 0 and null biller account number and option description, so
     * those two keys are left out of the body.
     */
    @Override // unnamed.DocumentApi
    public final Object submitDocumentSummary(Object reference, String contentId, String receiptNumber, String paymentStatus, String transactionType, String transactionDate, SuccessCallback successCallback) {
        return submitDocumentDetails(reference, contentId, receiptNumber, paymentStatus, 0, null, null, transactionType, transactionDate, successCallback);
    }

    /**
     * Sends the payment transaction with executeRequest to /consumers/{profile
     * id}/paymentTransactions, and PaymentTransactionHandler accepts any reply that parses as a
     * JSON object. billerAccountNumber and optionDescription are added only when non-null.
     * outOfChannelPaymentMethod and comments are always added as JSON null.
     */
    @Override // unnamed.DocumentApi
    public final Object submitDocumentDetails(Object reference, String contentId, String receiptNumber, String paymentStatus, int paymentAmount, String billerAccountNumber, String optionDescription, String transactionType, String transactionDate, SuccessCallback successCallback) {
        JsonObject jsonObject = new JsonObject();
        // JsonPrimitive rejects null, so contentId, paymentStatus, transactionDate and
        // transactionType must all be non-null or this throws before any request is sent.
        jsonObject.add("mailBoxContentId", new JsonPrimitive(contentId));
        jsonObject.add("mailBoxContentPostPaymentStatus", new JsonPrimitive(paymentStatus));
        jsonObject.add("paymentAmount", new JsonPrimitive(Integer.valueOf(paymentAmount)));
        jsonObject.add("transactionDate", new JsonPrimitive(transactionDate));
        if (billerAccountNumber != null) {
            jsonObject.add("billerAccountNumber", new JsonPrimitive(billerAccountNumber));
        }
        if (optionDescription != null) {
            jsonObject.add("optionDescription", new JsonPrimitive(optionDescription));
        }
        jsonObject.add("paymentTransactionType", new JsonPrimitive(transactionType));
        jsonObject.add("outOfChannelPaymentMethod", (JsonElement) null);
        // An empty receiptNumber is stored as JSON null rather than as an empty string.
        if (!StringUtils.isEmpty(receiptNumber)) {
            jsonObject.add("receiptNumber", new JsonPrimitive(receiptNumber));
        } else {
            jsonObject.add("receiptNumber", (JsonElement) null);
        }
        jsonObject.add("comments", (JsonElement) null);
        this.apiClient.executeRequest(reference, this.config.getApiUrl(), "/consumers/" + this.authManager.getUserProfile().id + "/paymentTransactions", new Gson().toJson(jsonObject), true, new PaymentTransactionHandler(this, successCallback));
        return reference;
    }

    /**
     * An empty payment status is answered at once with onError(500) and no request is sent.
     * Otherwise {"paymentStatus":value} is PUT to /consumers/{profile
     * id}/mailBoxContents/{contentId}/payments.
     */
    @Override // unnamed.DocumentApi
    public final Object setPaymentStatus(Object reference, String contentId, String paymentStatus, SuccessCallback successCallback) {
        JsonObject jsonObject = new JsonObject();
        if (StringUtils.isEmpty(paymentStatus)) {
            successCallback.onError(500, "Unknown payment status", "Unknown payment status");
        } else {
            jsonObject.add("paymentStatus", new JsonPrimitive(paymentStatus));
            this.apiClient.executePut(reference, this.config.getApiUrl(), "/consumers/" + this.authManager.getUserProfile().id + "/mailBoxContents/" + contentId + "/payments", new Gson().toJson(jsonObject), new PaymentStatusHandler(this, successCallback));
        }
        return reference;
    }

    @Override // unnamed.DocumentApi
    public final Object fetchDocuments(Object reference, int offset, int limit, ListCallback<Document> listCallback) {
        // offset is the start and limit the page size. For example, offset 40 and limit 20 give
        // "documents/personalstorage?limit=20&offset=40".
        this.apiClient.executeFlaggedGet(reference, this.config.getApiUrl(), "documents/personalstorage?limit=" + limit + "&offset=" + offset, true, new DocumentListHandler(this, listCallback));
        return reference;
    }

    /**
     * Hands the file to FileUploadApi rather than ApiClient. UploadRequestHandler then starts
     * polling the upload status, and the final Document reaches itemCallback from
     * UploadStatusPoller.
     */
    @Override // unnamed.DocumentApi
    public final Object uploadDocument(Object reference, EnabledHandler enabledHandler, FileUploadRequest fileUploadRequest, ItemCallback<Document> itemCallback) {
        this.fileUploadClient.uploadFile(fileUploadRequest, new UploadRequestHandler(this, enabledHandler, reference, itemCallback));
        return reference;
    }

    /**
     * Sends a DELETE to documents/{id}, with the id URI-encoded and no leading slash.
     */
    @Override // unnamed.DocumentApi
    public final Object deleteDocument(Object reference, String documentId, SuccessCallback successCallback) {
        this.apiClient.executeDelete(reference, this.config.getApiUrl(), "documents/" + Uri.encode(documentId), new DeleteDocumentHandler(this, successCallback));
        return reference;
    }

    /**
     * Example: profile id 12 and contentId "x/y" give the path consumers/12/mailBoxContents/x%2Fy,
     * since Uri.encode also encodes the slash.
     */
    @Override // unnamed.DocumentApi
    public final Object updateDocument(Object reference, String contentId, String body, SuccessCallback successCallback) {
        // body is sent unchanged.
        this.apiClient.executePut(reference, this.config.getApiUrl(), String.format("consumers/%s/mailBoxContents/%s", this.authManager.getUserProfile().id, Uri.encode(contentId)), body, new AuthErrorForwarder(this, successCallback));
        return reference;
    }

    /**
     * The body is {"comment":text}, so comment must be non-null for JsonPrimitive.
     * CommentUpdateHandler accepts only replies that contain mailBoxContentCommentId.
     */
    @Override // unnamed.DocumentApi
    public final Object updateComment(Object reference, String contentId, String commentId, String comment, SuccessCallback successCallback) {
        this.config.getDomain();
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("comment", new JsonPrimitive(comment));
        // The path is /consumers/{consumerId}/mailBoxContents/{contentId}/comments/{commentId}, and the
        // comment text is the body.
        this.apiClient.executePut(reference, this.config.getApiUrl(), "/consumers/" + this.authManager.getUserId() + "/mailBoxContents/" + contentId + "/comments/" + commentId, new Gson().toJson(jsonObject), new CommentUpdateHandler(this, successCallback));
        return reference;
    }

    /**
     * Uses executeRequest rather than executePut, and CommentAddHandler accepts only replies that
     * contain mailBoxContentCommentId.
     */
    @Override // unnamed.DocumentApi
    public final Object addComment(Object reference, String contentId, String comment, SuccessCallback successCallback) {
        this.config.getDomain();
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("comment", new JsonPrimitive(comment));
        // Same path as updateComment but without a comment id at the end.
        this.apiClient.executeRequest(reference, this.config.getApiUrl(), "/consumers/" + this.authManager.getUserId() + "/mailBoxContents/" + contentId + "/comments", new Gson().toJson(jsonObject), true, new CommentAddHandler(this, successCallback));
        return reference;
    }

    /**
     * Sends a DELETE with no body, and CommentDeleteHandler judges the result by status 200 alone.
     */
    @Override // unnamed.DocumentApi
    public final Object deleteComment(Object reference, String contentId, String commentId, SuccessCallback successCallback) {
        this.config.getDomain();
        this.apiClient.executeDelete(reference, this.config.getApiUrl(), "/consumers/" + this.authManager.getUserId() + "/mailBoxContents/" + contentId + "/comments/" + commentId, new CommentDeleteHandler(this, successCallback));
        return reference;
    }

    /**
     * Expects a bare JSON array in the reply; RejectReasonsHandler gives the callback null when
     * the reply is any other JSON value.
     */
    @Override // unnamed.DocumentApi
    public final Object fetchRejectReasons(Object reference, ListCallback<RejectReason> listCallback) {
        this.apiClient.executeFlaggedGet(reference, this.config.getApiUrl(), "/documents/rejectReasons", true, new RejectReasonsHandler(this, listCallback));
        return reference;
    }

    /**
     * documentId is placed into the path as given. The reply goes to PassThroughHandler, so a 401
     * here posts no UnauthorizedEvent.
     */
    @Override // unnamed.DocumentApi
    public final Object rejectDocument(Object reference, String documentId, String reasonId, SuccessCallback successCallback) {
        // reasonId is inserted as a raw JSON value. For example, "7" gives {"reason-id":7}. The text
        // is neither quoted nor escaped.
        this.apiClient.executePut(reference, this.config.getApiUrl(), String.format("/documents/%s/reject", documentId), String.format("{\"reason-id\":%s}", reasonId), new PassThroughHandler(this, successCallback));
        return reference;
    }
}
