/*
 * Handles the server reply to adding a comment on the bill in BillSummaryFragment. On success it
 * hides the spinner and shows a dialog. When the reply carries a comment id, it appends a
 * BillComment holding that id and the captured text to fragment.bill.comments, then finishes the
 * action mode. On error it hides the spinner and shows an error dialog.
 */
package unnamed;

import au.com.brasazo.models.Bill;
import au.com.brasazo.ui.bill.BillSummaryFragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class AddCommentCallback implements SuccessCallback {
    final BillSummaryFragment fragment;
    /**
     * Text the user submitted. The code never reads it back from the reply, so it is kept here to
     * fill the local comment.
     */
    final String commentText;

    public AddCommentCallback(BillSummaryFragment fragment, String commentText) {
        this.fragment = fragment;
        this.commentText = commentText;
    }

    @Override
    public final void onSuccess(int statusCode, String message, String body) {
        this.fragment.getActivity().setProgressBarIndeterminateVisibility(false);
        DialogUtils.showDialog(this.fragment.getActivity(), this.fragment.appContext.getString(2131296322), this.fragment.appContext.getString(2131296335));
        new JsonParser();
        // The comment is added locally only when the parsed body is a JsonObject whose getAsJsonObject() holds
        // "mailBoxContentCommentId".
        JsonElement tree = JsonParser.parseString(body);
        if (tree != null && tree instanceof JsonObject && tree.getAsJsonObject().has("mailBoxContentCommentId")) {
            Bill.BillComment comment = new Bill.BillComment();
            // A numeric id such as 42 is read as the string "42".
            comment.id = tree.getAsJsonObject().get("mailBoxContentCommentId").getAsString();
            comment.comment = this.commentText;
            this.fragment.bill.comments.add(comment);
        }
        this.fragment.actionMode.finish();
    }

    @Override
    public final void onError(int statusCode, String message, String body) {
        this.fragment.getActivity().setProgressBarIndeterminateVisibility(false);
        DialogUtils.showDialog(this.fragment.getActivity(), this.fragment.appContext.getString(2131296600), "Error");
    }
}
