/*
 * Handles the reply to cancelling a scheduled payment. On success it hides the spinner, shows a
 * toast, invalidates the fragment's synced data and clears mIsLoading, then calls loadBill so the
 * bill is fetched after the cancellation. On error it hides the spinner and shows a dialog whose
 * message comes from a string resource.
 */
package unnamed;

import au.com.brasazo.ui.bill.BillSummaryFragment;

public final class CancelPaymentCallback implements SuccessCallback {
    final BillSummaryFragment fragment;

    public CancelPaymentCallback(BillSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(int statusCode, String message, String body) {
        this.fragment.getActivity().setProgressBarIndeterminateVisibility(false);
        DialogUtils.showToast(this.fragment.getActivity(), "The scheduled payment has been cancelled.", 1);
        this.fragment.dataSyncManager.invalidateData();
        this.fragment.mIsLoading = false;
        this.fragment.loadBill();
    }

    @Override
    public final void onError(int statusCode, String message, String body) {
        this.fragment.getActivity().setProgressBarIndeterminateVisibility(false);
        DialogUtils.showDialog(this.fragment.getActivity(), "Error", this.fragment.getResources().getString(2131296378));
    }
}
