/*
 * Cancel button handler for the edit dialog that only hides the soft keyboard. It calls no update
 * listener, so nothing typed is saved.
 */
package unnamed;

import android.content.DialogInterface;

import au.com.brasazo.ui.personalstorage.fragments.EditDialogFragment;

public final class EditDialogCancelListener implements DialogInterface.OnClickListener {
    final EditDialogFragment fragment;

    public EditDialogCancelListener(EditDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.fragment.hideKeyboard();
    }
}
