/*
 * Receives the folder list requested for storing a file and continues the store flow in the
 * add-a-file fragment. Both outcomes first dismiss and clear any folder-loading dialog, so it is
 * not left open. Success passes the folders and the two strings given at construction to
 * finishShowStoreDialog. Failure shows a fixed alert instead.
 */
package unnamed;

import au.com.brasazo.models.Folder;
import au.com.brasazo.ui.personalstorage.fragments.AddAFileFragment;

import java.util.ArrayList;
import java.util.List;

public final class FolderListCallback implements ListCallback<Folder> {
    final AddAFileFragment fragment;
    final String first;
    final String second;

    public FolderListCallback(AddAFileFragment fragment, String first, String second) {
        this.fragment = fragment;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onResponse(List<Folder> list) {
        AddAFileFragment fragment = this.fragment;
        String first = this.first;
        String second = this.second;
        if (fragment.mFoldersLoadingDialog != null) {
            fragment.mFoldersLoadingDialog.dismiss();
            fragment.mFoldersLoadingDialog = null;
        }
        fragment.finishShowStoreDialog((ArrayList) list, first, second);
    }

    @Override
    public final void onError(int code, String message, String response) {
        AddAFileFragment fragment = this.fragment;
        if (fragment.mFoldersLoadingDialog != null) {
            fragment.mFoldersLoadingDialog.dismiss();
            fragment.mFoldersLoadingDialog = null;
        }
        DialogUtils.showAlertDialog(fragment.getActivity(), "Error", "Unable to store this document.\r\n\r\nPlease try again later.");
    }
}
