/*
 * Declares document operations keyed by contentId or documentId: listing documents by offset and
 * limit, uploading a FileUploadRequest, recording payment details, commenting, storing into a
 * folder, rejecting with a reason and deleting. Results come back as a list, as a single Document
 * or as a bare success.
 */
package unnamed;

import au.com.brasazo.models.Document;
import au.com.brasazo.models.RejectReason;
import au.com.brasazo.ui.personalstorage.FileUploadRequest;

public interface DocumentApi {
    Object fetchDocuments(final Object reference, final int offset, final int limit, final ListCallback<Document> listener);

    /**
     * This is the only method that takes an EnabledHandler, and the only one whose success
     * delivers the created Document through an ItemCallback.
     */
    Object uploadDocument(final Object reference, final EnabledHandler enabledHandler, final FileUploadRequest fileUploadRequest, final ItemCallback<Document> successCallback);

    Object updateComment(final Object reference, final String contentId, final String commentId, final String comment, final SuccessCallback successCallback);

    /**
     * Takes the payment fields as strings. submitDocumentDetails takes the same fields plus an int
     * paymentAmount, a billerAccountNumber and an optionDescription.
     */
    Object submitDocumentSummary(final Object reference, final String contentId, final String receiptNumber, final String paymentStatus, final String transactionType, final String transactionDate, final SuccessCallback successCallback);

    Object deleteDocument(final Object reference, final String documentId, final SuccessCallback listener);

    Object fetchRejectReasons(final Object reference, final ListCallback<RejectReason> listener);

    Object submitDocumentDetails(final Object reference, final String contentId, final String receiptNumber, final String paymentStatus, final int paymentAmount, final String billerAccountNumber, final String optionDescription, final String transactionType, final String transactionDate, final SuccessCallback successCallback);

    Object storeDocument(final Object reference, final String folderId, final String documentId, final SuccessCallback successCallback);

    Object setPaymentStatus(final Object reference, final String contentId, final String paymentStatus, final SuccessCallback listener);

    Object updateDocument(final Object reference, final String contentId, final String body, final SuccessCallback listener);

    /**
     * Update and delete address a comment by contentId plus commentId, while addComment takes only
     * the contentId.
     */
    Object deleteComment(final Object reference, final String contentId, final String commentId, final SuccessCallback successCallback);

    Object addComment(final Object reference, final String contentId, final String comment, final SuccessCallback successCallback);

    Object rejectDocument(final Object reference, final String documentId, final String reasonId, final SuccessCallback successCallback);
}
