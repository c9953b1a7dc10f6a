/*
 * Handles the reply to moving the bill into personal storage. Success sets paymentStatus to
 * "Unpaid", shows a toast, invalidates synced data and goes back. Failure re-enables
 * markAsPaidButton, the button MarkPaidCallback disables, and shows an error dialog built from the
 * reply.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import au.com.brasazo.models.ErrorResponse;
import au.com.brasazo.ui.bill.BillSummaryFragment;

import com.google.gson.JsonSyntaxException;

public final class MoveToStorageCallback implements SuccessCallback {
    final BillSummaryFragment fragment;

    public MoveToStorageCallback(BillSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(int statusCode, String message, String body) {
        this.fragment.bill.paymentStatus = "Unpaid";
        this.fragment.getActivity().setProgressBarIndeterminateVisibility(false);
        DialogUtils.showToast(this.fragment.getActivity(), "Bill moved into personal storage.", 1);
        this.fragment.dataSyncManager.invalidateData();
        this.fragment.getActivity().onBackPressed();
    }

    @Override
    public final void onError(int statusCode, String message, String body) {
        this.fragment.markAsPaidButton.setEnabled(true);
        this.fragment.getActivity().setProgressBarIndeterminateVisibility(false);
        try {
            ErrorResponse error = ErrorResponse.fromJson(body);
            // The title is errorCode, or "Error" when the parsed response is null or has no code.
            // The message is resolved from the code and description, or is empty for a null
            // response.
            DialogUtils.showErrorDialog(this.fragment.getActivity(), (error == null || StringUtils.isEmpty(error.errorCode)) ? "Error" : error.errorCode, error == null ? "" : ErrorMessageResolver.resolveErrorMessage(this.fragment.appContext, error.errorCode, error.errorDescription));
        } catch (JsonSyntaxException e) {
            // On malformed JSON, the title falls back to the HTTP message, and to "Error" when
            // that is empty.
            FragmentActivity activity = this.fragment.getActivity();
            if (StringUtils.isEmpty(message)) {
                message = "Error";
            }
            DialogUtils.showErrorDialog(activity, message, "Unable to complete request. Please try again later.");
        }
    }
}
