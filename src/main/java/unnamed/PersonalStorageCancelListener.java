/*
 * Dialog button listener that records a file upload cancel through trackFileUploadCancelButton,
 * but only when the negative button is pressed (which == -2, DialogInterface.BUTTON_NEGATIVE). Any
 * other button is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import au.com.brasazo.ui.dashboard.personalstorage.PersonalStorageFragment;

public final class PersonalStorageCancelListener implements DialogInterface.OnClickListener {
    final PersonalStorageFragment fragment;

    public PersonalStorageCancelListener(PersonalStorageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (-2 == which) {
            this.fragment.trackFileUploadCancelButton();
        }
    }
}
