/*
 * Dialog button handler that makes the PIN setup step-one fragment run attemptValidation. The
 * dialog and the button index are ignored.
 */
package unnamed;

import android.content.DialogInterface;

import au.com.brasazo.ui.pin.SetupPinFragmentStep1;

public final class ValidationDialogListener implements DialogInterface.OnClickListener {
    final SetupPinFragmentStep1 fragment;

    public ValidationDialogListener(SetupPinFragmentStep1 setupPinFragmentStep1) {
        this.fragment = setupPinFragmentStep1;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.fragment.attemptValidation();
    }
}
