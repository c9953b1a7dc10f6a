/*
 * Handles the reply to editing one existing comment. On success it hides the spinner, shows a
 * dialog, finishes the action mode and only then writes the new text into the BillComment held
 * here. On error the comment keeps its old text and an error dialog is shown.
 */
package unnamed;

import au.com.brasazo.models.Bill;
import au.com.brasazo.ui.bill.BillSummaryFragment;

public final class EditCommentCallback implements SuccessCallback {
    final BillSummaryFragment fragment;
    final Bill.BillComment comment;
    /**
     * New text for the comment, applied locally only once the server accepts it.
     */
    final String commentText;

    public EditCommentCallback(BillSummaryFragment fragment, Bill.BillComment comment, String commentText) {
        this.fragment = fragment;
        this.comment = comment;
        this.commentText = commentText;
    }

    @Override
    public final void onSuccess(int statusCode, String message, String body) {
        this.fragment.getActivity().setProgressBarIndeterminateVisibility(false);
        DialogUtils.showDialog(this.fragment.getActivity(), this.fragment.appContext.getString(2131296322), this.fragment.appContext.getString(2131296335));
        this.fragment.actionMode.finish();
        this.comment.comment = this.commentText;
    }

    @Override
    public final void onError(int statusCode, String message, String body) {
        this.fragment.getActivity().setProgressBarIndeterminateVisibility(false);
        DialogUtils.showDialog(this.fragment.getActivity(), this.fragment.appContext.getString(2131296600), "Error");
    }
}
