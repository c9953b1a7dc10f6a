/*
 * Handles the outcomes of the folder-store dialog for the add-a-file fragment. Both methods first
 * dismiss that dialog and null its field. Picking a folder turns on the activity's progress
 * indicator and starts the save into that folder. Choosing to create a folder opens the new-folder
 * dialog instead.
 */
package unnamed;

import au.com.brasazo.models.Folder;
import au.com.brasazo.ui.personalstorage.fragments.AddAFileFragment;

public final class FolderStoreListener implements FolderSelectListener {
    final AddAFileFragment fragment;

    public FolderStoreListener(AddAFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFolderSelected(Folder folder) {
        AddAFileFragment fragment = this.fragment;
        fragment.getActivity().setProgressBarIndeterminateVisibility(Boolean.TRUE);
        if (fragment.mFolderStoreDialog != null) {
            fragment.mFolderStoreDialog.dismiss();
            fragment.mFolderStoreDialog = null;
        }
        // A null folder still leaves the progress indicator on, but no save is started.
        if (folder != null) {
            fragment.beginFileSave(folder);
        }
    }

    @Override
    public final void onCreateNewFolder() {
        AddAFileFragment fragment = this.fragment;
        if (fragment.mFolderStoreDialog != null) {
            fragment.mFolderStoreDialog.dismiss();
            fragment.mFolderStoreDialog = null;
        }
        fragment.showCreateNewFolderDialog();
    }
}
