/*
 * Handles the reply to moving the bill into a folder. Success shows a toast naming the folder,
 * invalidates synced data and goes back. Failure shows a fixed error dialog.
 */
package unnamed;

import au.com.brasazo.models.Folder;
import au.com.brasazo.ui.bill.BillSummaryFragment;

public final class MoveToFolderCallback implements SuccessCallback {
    final BillSummaryFragment fragment;
    final Folder folder;

    public MoveToFolderCallback(BillSummaryFragment fragment, Folder folder) {
        this.fragment = fragment;
        this.folder = folder;
    }

    @Override
    public final void onSuccess(int statusCode, String message, String body) {
        String folderName;
        this.fragment.getActivity().setProgressBarIndeterminateVisibility(false);
        // A null folder, an empty name, or the name "none" in any letter case is reported as "all
        // documents"; for example, "None" gives "File moved into all documents.". The null check
        // runs first, so name is read only when a folder is present.
        if (this.folder == null || this.folder.name.equals("") || this.folder.name.equalsIgnoreCase("none")) {
            folderName = "all documents";
        } else {
            folderName = this.folder.name;
        }
        DialogUtils.showToast(this.fragment.getActivity(), "File moved into " + folderName + ".", 1);
        this.fragment.dataSyncManager.invalidateData();
        this.fragment.getActivity().onBackPressed();
    }

    @Override
    public final void onError(int statusCode, String message, String body) {
        this.fragment.getActivity().setProgressBarIndeterminateVisibility(false);
        DialogUtils.showDialog(this.fragment.getActivity(), "Error", "Unable to move bill into folder.\nPlease try again.");
    }
}
