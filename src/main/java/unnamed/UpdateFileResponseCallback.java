/*
 * Finishes a file update shown in a progress dialog and reports the outcome to the fragment's
 * listener. Both paths dismiss the dialog and clear inFlight first, so this happens even when no
 * listener is set. The listener receives the raw response plus a bundle holding the fragment's
 * current tag, ids, title and note.
 */
package unnamed;

import android.os.Bundle;

import au.com.brasazo.ui.personalstorage.fragments.UpdateFileProgressDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateFileResponseCallback implements SuccessCallback {
    final UpdateFileProgressDialogFragment fragment;

    public UpdateFileResponseCallback(UpdateFileProgressDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(int responseCode, String logMessage, String responseMessage) {
        UpdateFileProgressDialogFragment fragment = this.fragment;
        fragment.mDialog.dismiss();
        fragment.inFlight = false;
        if (fragment.mListener != null) {
            // When no comment id is held yet, it is read from the response before the bundle is
            // built. For example, {"mailBoxContentCommentId":"c1"} puts "c1" in the bundle. A
            // parse failure leaves the id null and only prints the stack trace.
            if (fragment.mCommentId == null) {
                try {
                    JSONObject object = new JSONObject(responseMessage);
                    fragment.mCommentId = object.getString("mailBoxContentCommentId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            fragment.mListener.onNetworkProgressDialogUpdateSuccess(responseMessage, buildResultBundle());
        }
    }

    @Override
    public final void onError(int responseCode, String logMessage, String responseMessage) {
        UpdateFileProgressDialogFragment fragment = this.fragment;
        fragment.mDialog.dismiss();
        fragment.inFlight = false;
        if (fragment.mListener != null) {
            fragment.mListener.onNetworkProgressDialogUpdateError(responseCode, logMessage, responseMessage, buildResultBundle());
        }
    }

    private Bundle buildResultBundle() {
        UpdateFileProgressDialogFragment fragment = this.fragment;
        Bundle resultBundle = new Bundle();
        resultBundle.putString("TAG", UpdateFileProgressDialogFragment.TAG);
        resultBundle.putString("mailboxContentId", fragment.mMailboxContentId);
        resultBundle.putString("commentId", fragment.mCommentId);
        resultBundle.putString("title", fragment.mTitle);
        resultBundle.putString("note", fragment.mNote);
        return resultBundle;
    }
}
