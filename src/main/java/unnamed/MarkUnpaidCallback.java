/*
 * Handles the reply to marking the bill unpaid. On success it sets paymentStatus to "Unpaid",
 * shows a toast, invalidates synced data and leaves through onBackPressed. On error it re-enables
 * markAsUnpaidButton and picks one of three dialogs based on the reply body.
 */
package unnamed;

import au.com.brasazo.models.ErrorResponse;
import au.com.brasazo.ui.bill.BillSummaryFragment;

import com.google.gson.JsonSyntaxException;

public final class MarkUnpaidCallback implements SuccessCallback {
    final BillSummaryFragment fragment;

    public MarkUnpaidCallback(BillSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(int statusCode, String message, String body) {
        this.fragment.bill.paymentStatus = "Unpaid";
        this.fragment.getActivity().setProgressBarIndeterminateVisibility(false);
        DialogUtils.showToast(this.fragment.getActivity(), "Bill marked as unpaid.", 1);
        this.fragment.dataSyncManager.invalidateData();
        this.fragment.getActivity().onBackPressed();
    }

    @Override
    public final void onError(int statusCode, String message, String body) {
        this.fragment.markAsUnpaidButton.setEnabled(true);
        this.fragment.getActivity().setProgressBarIndeterminateVisibility(false);
        // A body containing EC_PC_0080 gets a fixed same-folder message. Any other body, including
        // null, is parsed as an ErrorResponse.
        if (body == null || !body.contains("EC_PC_0080")) {
            try {
                ErrorResponse error = ErrorResponse.fromJson(body);
                // The title is errorCode, or "Error" when the response is null or its code is
                // empty. The message is resolved from the code and description, or is empty for a
                // null response.
                DialogUtils.showErrorDialog(this.fragment.getActivity(), (error == null || StringUtils.isEmpty(error.errorCode)) ? "Error" : error.errorCode, error == null ? "" : ErrorMessageResolver.resolveErrorMessage(this.fragment.appContext, error.errorCode, error.errorDescription));
            } catch (JsonSyntaxException e) {
                // Reached on malformed JSON. The HTTP message, or "Error" when it is empty,
                // becomes the title.
                DialogUtils.showErrorDialog(this.fragment.getActivity(), StringUtils.isEmpty(message) ? "Error" : message, "Unable to complete request. Please try again later.");
            }
        } else {
            DialogUtils.showDialog(this.fragment.getActivity(), "Error", "The destination folder is the same.");
        }
    }
}
