/*
 * Handles the reply to clearing every comment on the bill. On success it hides the spinner, shows
 * a dialog, drops the local comments and finishes the action mode. On error it hides the spinner
 * and shows an error dialog, and the local comments are left as they were.
 */
package unnamed;

import au.com.brasazo.ui.bill.BillSummaryFragment;

public final class ClearCommentsCallback implements SuccessCallback {
    final BillSummaryFragment fragment;

    public ClearCommentsCallback(BillSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(int statusCode, String message, String body) {
        this.fragment.getActivity().setProgressBarIndeterminateVisibility(false);
        DialogUtils.showDialog(this.fragment.getActivity(), this.fragment.appContext.getString(2131296322), this.fragment.appContext.getString(2131296335));
        // After this, bill.comments is null rather than an empty list.
        this.fragment.bill.comments = null;
        this.fragment.actionMode.finish();
    }

    @Override
    public final void onError(int statusCode, String message, String body) {
        this.fragment.getActivity().setProgressBarIndeterminateVisibility(false);
        DialogUtils.showDialog(this.fragment.getActivity(), this.fragment.appContext.getString(2131296600), "Error");
    }
}
