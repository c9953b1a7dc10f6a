/*
 * First callback of a file update. On success it either reports completion straight to the
 * fragment's apiResponse or continues with changeNote. Errors go to apiResponse unchanged.
 */
package unnamed;

import au.com.brasazo.ui.personalstorage.fragments.UpdateFileProgressDialogFragment;

public final class UpdateFileCallback implements SuccessCallback {
    final UpdateFileProgressDialogFragment fragment;

    public UpdateFileCallback(UpdateFileProgressDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(int code, String message, String response) {
        UpdateFileProgressDialogFragment fragment = this.fragment;
        // The note only needs saving when there is a comment or a note to store
        if (fragment.mCommentId == null && fragment.mNote.length() == 0) {
            // Example: with no comment id and a note of "", no note call is made.
            fragment.apiResponse.onSuccess(code, message, response);
        } else {
            fragment.changeNote();
        }
    }

    @Override
    public final void onError(int code, String message, String response) {
        this.fragment.apiResponse.onError(code, message, response);
    }
}
