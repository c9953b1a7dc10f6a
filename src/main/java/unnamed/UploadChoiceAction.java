/*
 * Upload entry step. On devices that report a camera, it shows an "Add a file" list dialog
 * offering camera or storage, with the fragment passed to receive the choice. Without a camera it
 * goes straight to the storage picker.
 */
package unnamed;

import au.com.brasazo.ui.personalstorage.PersonalStorageFragment;

public final class UploadChoiceAction implements CompletionListener {
    final PersonalStorageFragment fragment;

    public UploadChoiceAction(PersonalStorageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete() {
        PersonalStorageFragment fragment = this.fragment;
        if (fragment.getActivity().getPackageManager().hasSystemFeature("android.hardware.camera")) {
            String[] items = {"From Camera", "From Storage"};
            DialogUtils.showItemListDialog(fragment.getChildFragmentManager(), "dialog_upload_choice", "Add a file", items, null, fragment);
        } else {
            fragment.mUploadRequestInterface.showSelectFromStorageIntent();
        }
    }
}
