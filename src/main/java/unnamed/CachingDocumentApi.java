/*
 * Serves document operations from an optional delegate DocumentApi, falling back to three canned
 * JSON documents in a static map and to fixed success or error callbacks. Most methods call the
 * delegate first when one is set and return its result if it is non-null. A null result, or no
 * delegate, runs the local fallback, which calls the callback synchronously and returns the
 * caller's ref unchanged. The submit, payment-status and store methods never consult the delegate.
 * deleteDocument is the only method that changes the shared map, and fetchDocuments reads it, so a
 * deletion shows up in later fetches.
 */
package unnamed;

import android.app.Application;

import au.com.brasazo.models.Document;
import au.com.brasazo.models.RejectReason;
import au.com.brasazo.ui.personalstorage.FileUploadRequest;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 *  An implementation of DocumentApi which defers to a delegate DocumentApi when one is set
 *  and it returns a result, and otherwise serves and manipulates canned documents held in memory.
 */
@Singleton
public class CachingDocumentApi implements DocumentApi {
    /**
     * Forwards to submitDocumentDetails with issue category 0 and a null subject and page
     * reference, so it gets the same unconditional 200 reply.
     */
    @Override
    public final Object submitDocumentSummary(Object ref, String documentContentId, String commentId, String comment, String token, String deviceToken, SuccessCallback callback){
        return submitDocumentDetails(ref, documentContentId, commentId, comment, 0, null, null, token, deviceToken, callback);
    }

    /**
     * Uses only ref and callback. The delegate is not called, the tokens and comment fields are
     * not used, nothing is stored, and the callback gets status 200 with an empty message and body
     * before ref is returned.
     */
    @Override
    public final Object submitDocumentDetails(Object ref, String documentContentId, String commentId, String comment, int issueCategoryId, String subject, String pageRef, String token, String deviceToken, SuccessCallback callback){
        callback.onSuccess(200, "", "");
        return ref;
    }

    /**
     * Setting a payment status always succeeds without the delegate; canned documents stay.
     */
    @Override
    public final Object setPaymentStatus(Object ref, String contentId, String paymentStatus, SuccessCallback callback) {
        callback.onSuccess(200, "", "");
        return ref;
    }

    /**
     * Storing always succeeds without the delegate, and no canned document is removed.
     */
    @Override
    public final Object storeDocument(Object ref, String folderId, String documentId, SuccessCallback callback) {
        callback.onSuccess(200, "", "");
        return ref;
    }




    /**
     * Guice fills this through field injection, so it is null on an instance built with new and
     * never injected. uploadDocument's fallback passes it to FileUtils.getFileSize.
     */
    @Inject Application appContext;

    /** Backing implementation which we will pull data from */
    public DocumentApi delegate;

    // canned document JSON, keyed by content id
    public static HashMap<String, String> documentJsonById = new HashMap<String, String>();


    static {
        // The map is static, so every instance shares these entries. A removal made by deleteDocument
        // lasts while the class stays loaded.
        documentJsonById.put("xNXD9H3TSGmlPz5mU88xlA",
                "{\"isPersonalStorage\":true," +
                        "\"title\":\"JPEG_BILL\"," +
                        "\"paymentStatus\":null," +
                        "\"dateDue\":\"2014-03-11T02:23:15Z\",\"scheduledPayments\":[],\"inserts\":[]," +
                        "\"isHistoric\":null," +
                        "\"urls\":[{\"rel\":\"content\",\"value\":\"/documents/xNXD9H3TSGmlPz5mU88xlA/content\"},{\"rel\":\"thumbnail\",\"value\":\"/documents/xNXD9H3TSGmlPz5mU88xlA/thumbnail\"},{\"rel\":\"brandLogo\",\"value\":\"/brands/1?property=logo&logoType=logo1\"},{\"rel\":\"brandProductLogo\",\"value\":\"/brands/1/brandProducts/1?property=logo&logoType=logo1\"}]," +
                        "\"contentValues\":[],\"paymentRulesInformation\":[],\"payable\":false,\"dateCreated\":\"2014-03-07T05:43:11Z\",\"jobTypeId\":\"1\"," +
                        "\"isSuperseded\":null,\"folder\":null,\"supersededDocs\":[],\"brandProductId\":\"1\",\"labels\":[],\"contentId\":\"xNXD9H3TSGmlPz5mU88xlA\",\"contentType\":\"Document\",\"filename\":\"test123123123\",\"links\":[],\"userUpload\":true,\"mimeType\":\"image/jpeg\",\"dateRead\":\"2014-03-11T02:23:15Z\",\"isRead\":false,\"supersededByContentId\":null,\"outOfChannel\":null,\"jobTypeName\":\"MyDocUploadJob\",\"payments\":[],\"description\":null,\"comments\":[],\"brandId\":\"1\",\"logoUrls\":{},\"brandName\":null,\"serviceName\":null}");

       // As with the other entries, the key equals the JSON's contentId, so a fetched document can
       // be deleted by its own contentId.
       documentJsonById.put("2vGMs1r8SJm8dqpJbKBP7g",
               "{\"isPersonalStorage\":true,\"dateDue\":null,\"comments\":[{\"id\":\"Ljbk1MyqR_621FQlMbkDHw\",\"comment\":\"ABC2\"}],\"scheduledPayments\":[],\"inserts\":[],\"isHistoric\":null,\"paymentRulesInformation\":[],\"jobTypeName\":\"11DocUpload\",\"payable\":false,\"jobTypeId\":\"10\",\"title\":\"Uploaded test bill\",\"isSuperseded\":null,\"folder\":null,\"urls\":[{\"rel\":\"content\",\"value\":\"/documents/2vGMs1r8SJm8dqpJbKBP7g/content\"},{\"rel\":\"thumbnail\",\"value\":\"/documents/2vGMs1r8SJm8dqpJbKBP7g/thumbnail\"},{\"rel\":\"brandLogo\",\"value\":\"/brands/1?property=logo&logoType=logo1\"},{\"rel\":\"brandProductLogo\",\"value\":\"/brands/1/brandProducts/1?property=logo&logoType=logo1\"}],\"supersededDocs\":[],\"brandProductId\":\"1\",\"labels\":[],\"links\":[],\"userUpload\":true,\"contentValues\":[{\"name\":\"BrandName\",\"value\":null},{\"name\":\"BrandProductName\",\"value\":null},{\"name\":\"TotalAmount\",\"value\":\"20.00\"}],\"mimeType\":\"image/jpeg\",\"dateRead\":null,\"isRead\":false,\"supersededByContentId\":null,\"outOfChannel\":null,\"dateCreated\":\"2014-03-11T02:56:31Z\",\"payments\":[],\"contentType\":\"Bill\",\"contentId\":\"2vGMs1r8SJm8dqpJbKBP7g\",\"paymentStatus\":\"Paid\",\"description\":null,\"filename\":\"life_under_the_ocean-wide\",\"brandId\":\"1\",\"logoUrls\":{},\"brandName\":\"null\",\"serviceName\":\"null\"}");

        // This is the only canned entry marked payable, and the only one with payment records (two
        // of them, one Failed and one Paid).
        documentJsonById.put("7ejWr7ygRfi5lzgrmrCX-w",
                "{\"isPersonalStorage\":true,\"contentValues\":[{\"name\":\"AccountNumber\",\"value\":\"123456\"},{\"name\":\"Address\",\"value\":\"\\n\\t\\t\\t\\t\\t12 SAMPLE ST\\n\\t\\t\\t\\t\\tSAMPLETOWN\\n\\t\\t\\t\\t\\tVIC 0000\\n\\t\\t\\t\\t\\t\"},{\"name\":\"TotalAmount\",\"value\":\"499.00\"},{\"name\":\"BillingPeriodStart\",\"value\":\"2014-01-01T23:00:00+11:00\"},{\"name\":\"BillingPeriodEnd\",\"value\":\"2015-12-31T23:00:00+11:00\"},{\"name\":\"DocumentTitle\",\"value\":\"Electricity Bill\"},{\"name\":\"DueDate\",\"value\":\"2014-03-31T23:00:00+11:00\"},{\"name\":\"InvoiceNumber\",\"value\":\"1\"},{\"name\":\"LatestBalance\",\"value\":\"68.03\"},{\"name\":\"MinAmount\",\"value\":\"0.01\"},{\"name\":\"MaxAmount\",\"value\":\"10000000.00\"},{\"name\":\"NominatedDate\",\"value\":\"2012-07-15T22:00:00+10:00\"},{\"name\":\"DiscountAmountDue\",\"value\":\"499.00\"},{\"name\":\"InvoiceDate\",\"value\":\"2014-01-01T23:00:00+11:00\"}],\"dateDue\":null,\"scheduledPayments\":[],\"inserts\":[],\"jobTypeId\":\"1086\",\"urls\":[{\"rel\":\"content\",\"value\":\"/documents/7ejWr7ygRfi5lzgrmrCX-w/content\"},{\"rel\":\"brandLogo\",\"value\":\"/brands/69F2147D-F31F-4E90-8981-E26ABD40A936?property=logo&logoType=logo1\"},{\"rel\":\"brandProductLogo\",\"value\":\"/brands/69F2147D-F31F-4E90-8981-E26ABD40A936/brandProducts/E74E491E-C9C0-4E3E-9072-AC13DF1B99A8?property=logo&logoType=logo1\"}],\"payable\":true,\"paymentRulesInformation\":[],\"brandId\":\"69F2147D-F31F-4E90-8981-E26ABD40A936\",\"isSuperseded\":null,\"folder\":null,\"mimeType\":\"application/pdf\",\"supersededDocs\":[],\"filename\":\"Bill13\",\"labels\":[],\"isHistoric\":true,\"dateCreated\":\"2014-01-28T02:17:35Z\",\"links\":[],\"dateRead\":null,\"brandProductId\":\"E74E491E-C9C0-4E3E-9072-AC13DF1B99A8\",\"isRead\":false,\"supersededByContentId\":null,\"payments\":[{\"documentId\":\"7ejWr7ygRfi5lzgrmrCX-w\",\"currency\":\"AUD\",\"paymentAmount\":50399,\"transactionDate\":\"2014-01-29T00:37:06Z\",\"paymentId\":\"K5OjKeo3RuSlRw-T190D8Q\",\"status\":\"Failed\",\"receiptNumber\":\"563806\",\"paymentTransactionType\":\"InChannel\"},{\"documentId\":\"7ejWr7ygRfi5lzgrmrCX-w\",\"status\":\"Paid\",\"currency\":\"AUD\",\"paymentAmount\":50400,\"transactionDate\":\"2014-01-29T00:49:25Z\",\"paymentId\":\"JVJlT0mhTSSWo9jvtCPlmg\",\"receiptNumber\":\"190338\",\"paymentTransactionType\":\"InChannel\"}],\"outOfChannel\":null,\"title\":\"Electricity Bill\",\"contentId\":\"7ejWr7ygRfi5lzgrmrCX-w\",\"jobTypeName\":\"BrightwattElectricityBillSurcharge\",\"description\":\" \",\"userUpload\":false,\"contentType\":\"Bill\",\"paymentStatus\":\"Paid\",\"comments\":[],\"logoUrls\":{},\"brandName\":\"Brightwatt\",\"serviceName\":\"BrightwattElectricity\"}");
    }

    /**
     * Guice can build the instance with this no-argument constructor. delegate stays null until a
     * caller assigns it, so every method starts on the canned fallback.
     */
    public CachingDocumentApi() {

    }

    @Override
    public final Object fetchDocuments(Object ref, int numDocuments, int page, ListCallback<Document> responseListener) {
        // A non-null delegate result ends the call. A null result is taken as no answer, and the
        // canned documents are served instead.
        if (delegate != null) {
            Object result = delegate.fetchDocuments(ref, numDocuments, page, responseListener);
            if (result != null) return result;
        }

        // numDocuments and page are not used. Every call parses all remaining entries afresh with
        // Document.fromJson, in the HashMap's iteration order, which is not defined. Once all
        // three entries are deleted, the listener gets an empty list.
        List<Document> documentList = new ArrayList<>();
        for (String jsonDocument : documentJsonById.values()) {
            documentList.add(Document.fromJson(jsonDocument));
        }

        // The listener runs on the caller's thread before this method returns.
        responseListener.onResponse(documentList);


        return ref;
    }

    @Override
    public final Object uploadDocument(Object ref, EnabledHandler enabledHandler, FileUploadRequest upload, ItemCallback<Document> callback){
        if (delegate != null) {
            Object result = delegate.uploadDocument(ref, enabledHandler, upload, callback);
            if (result != null) return result;
        }

        // The size comes from FileUtils, using the injected appContext and the request's fileUri.
        long fileSizeInBytes = FileUtils.getFileSize(appContext, upload.fileUri);
        long msgMaxFileSize = 1024 * 1024 * 10;

        fileSizeInBytes = FileUtils.getFileSize(appContext, upload.fileUri);

        // The limit is 10 * 1024 * 1024 = 10,485,760 bytes. The test uses >, so a file of exactly
        // that size is accepted, while one of 10,485,761 bytes gets error 1000.
        if (fileSizeInBytes > msgMaxFileSize) {
            callback.onError(1000, "File size above 10MB.", "");
        } else {
            // The returned Document has only contentId set. It is not added to documentJsonById,
            // so a later fetchDocuments does not list it.
            Document uploadedDoc = new Document();
            uploadedDoc.contentId = "123123123";
            callback.onResponse(uploadedDoc);
        }

        return ref;
    }

    @Override
    public final Object deleteDocument(Object ref, String id, SuccessCallback responseListener) {
        if (delegate != null) {
            Object result = delegate.deleteDocument(ref, id, responseListener);
            if (result != null) return result;
        }

        Set<String> documentIds = documentJsonById.keySet();
        // known ids are dropped from the cache; unknown ids report an error
        if (documentIds.contains(id)) {
            documentJsonById.remove(id);
            responseListener.onSuccess(200, "", "");
        }
        else {
            // Ids already removed count as unknown: deleting the same canned id twice gives 200
            // and then 500.
            responseListener.onError(500, "", "");
        }

        return ref;
    }

        @Override
    public final Object updateDocument(Object ref, String documentId, String data, SuccessCallback responseListener){
        if (delegate != null) {
            Object result = delegate.updateDocument(ref, documentId, data, responseListener);
            if (result != null) return result;
        }

        // The update is accepted with 200, but data is not written into the canned JSON, so later
        // fetches return the document unchanged.
        responseListener.onSuccess(200, "", "");
        return ref;
    }

    @Override
    public final Object updateComment(Object ref, String documentId, String newTitle, String newComment, SuccessCallback responseListener) {
        if (delegate != null) {
            Object result = delegate.updateComment(ref, documentId, newTitle, newComment, responseListener);
            if (result != null) return result;
        }

        // The body echoes newTitle as the comment id, and newComment is not used. For example,
        // newTitle "abc" produces {"mailBoxContentCommentId":"abc"}.
        responseListener.onSuccess(200, "", String.format("{\"mailBoxContentCommentId\":\"%s\"}", newTitle));
        return ref;
    }

    @Override
    public final Object addComment(Object ref, String documentId, String comment, SuccessCallback responseListener) {
        if (delegate != null) {
            Object result = delegate.addComment(ref, documentId, comment, responseListener);
            if (result != null) return result;
        }

        // Adding a comment reports the fixed id 123123123, the same content id the upload stub assigns.
        responseListener.onSuccess(200, "", String.format("{\"mailBoxContentCommentId\":\"%s\"}", "123123123"));
        return ref;
    }

    @Override
    public final Object deleteComment(Object ref, String documentId, String commentId, SuccessCallback responseListener) {
        if (delegate != null) {
            Object result = delegate.deleteComment(ref, documentId, commentId, responseListener);
            if (result != null) return result;
        }

        // The comment stays in the canned JSON; the call only reports 200.
        responseListener.onSuccess(200, "", "");
        return ref;
    }

    @Override
    public final Object fetchRejectReasons(Object ref, ListCallback<RejectReason> responseListener) {
        if (delegate != null) {
            Object result = delegate.fetchRejectReasons(ref, responseListener);
            if (result != null) return result;
        }

        // Both reasons share the type "delete" and differ only in id (1 and 2) and text. A new
        // list is built on every call.
        RejectReason reason1 = new RejectReason(1, "delete", "I do not like it.");
        RejectReason reason2 = new RejectReason(2, "delete", "I refuse to pay");

        List<RejectReason> rejectReasons = new ArrayList<>();
        rejectReasons.add(reason1);
        rejectReasons.add(reason2);

        responseListener.onResponse(rejectReasons);

        return ref;
    }

    @Override
    public final Object rejectDocument(Object ref, String documentId, String reasonId, SuccessCallback responseListener) {
        if (delegate != null) {
            Object result = delegate.rejectDocument(ref, documentId, reasonId, responseListener);
            if (result != null) return result;
        }

        // Unlike the other stubs, reject reports 201 with the message "success" and a JSON body.
        responseListener.onSuccess(201, "success", "{\"message\":\"updated\"}");
        return ref;
    }
}
