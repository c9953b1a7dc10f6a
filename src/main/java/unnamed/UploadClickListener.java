/*
 * Click handler that opens the personal storage fragment's file upload dialog. The clicked view is
 * ignored.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.personalstorage.PersonalStorageFragment;

public final class UploadClickListener implements View.OnClickListener {
    final PersonalStorageFragment fragment;

    public UploadClickListener(PersonalStorageFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.showFileUploadDialog();
    }
}
