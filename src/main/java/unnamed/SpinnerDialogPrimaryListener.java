/*
 * Dialog button listener that passes the spinner's current selection, as text, to the
 * SpinnerDialogFragment's handleDialogResponse with action code 16777216. The secondary listener
 * sends 1048576, so the handler can tell the two buttons apart.
 */
package unnamed;

import android.content.DialogInterface;

import au.com.brasazo.ui.common.dialogs.SpinnerDialogFragment;

public final class SpinnerDialogPrimaryListener implements DialogInterface.OnClickListener {
    final SpinnerDialogFragment fragment;

    public SpinnerDialogPrimaryListener(SpinnerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.handleDialogResponse(this.fragment.mDialog, this.fragment.mTag, this.fragment.dialogSpinner.getSelectedItem().toString(), 16777216);
    }
}
