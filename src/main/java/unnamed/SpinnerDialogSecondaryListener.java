/*
 * Dialog button listener that passes the spinner's current selection, as text, to the
 * SpinnerDialogFragment's handleDialogResponse with action code 1048576. The primary listener
 * sends 16777216, so the handler can tell the two buttons apart.
 */
package unnamed;

import android.content.DialogInterface;

import au.com.brasazo.ui.common.dialogs.SpinnerDialogFragment;

public final class SpinnerDialogSecondaryListener implements DialogInterface.OnClickListener {
    final SpinnerDialogFragment fragment;

    public SpinnerDialogSecondaryListener(SpinnerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.handleDialogResponse(this.fragment.mDialog, this.fragment.mTag, this.fragment.dialogSpinner.getSelectedItem().toString(), 1048576);
    }
}
