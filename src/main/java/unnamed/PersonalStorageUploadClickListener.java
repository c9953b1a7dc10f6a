/*
 * Click handler that opens the personal storage fragment's file upload dialog by calling
 * showFileUploadDialog each time its view is tapped.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.dashboard.personalstorage.PersonalStorageFragment;

public final class PersonalStorageUploadClickListener implements View.OnClickListener {
    final PersonalStorageFragment fragment;

    public PersonalStorageUploadClickListener(PersonalStorageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.showFileUploadDialog();
    }
}
