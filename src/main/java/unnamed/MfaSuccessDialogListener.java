/*
 * Handles a button press in a dialog shown by MFAEnterSecurityCodeFragment. Whatever the dialog,
 * button name, id or bundle, it posts a request on the fragment's message bus to switch the active
 * fragment to Settings.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import au.com.brasazo.ui.mfa.MFAEnterSecurityCodeFragment;

public final class MfaSuccessDialogListener implements ButtonDialogClickListener {
    final MFAEnterSecurityCodeFragment fragment;

    public MfaSuccessDialogListener(MFAEnterSecurityCodeFragment enterSecurityCodeFragment) {
        this.fragment = enterSecurityCodeFragment;
    }

    @Override
    public final void onButtonDialogClick(Dialog dialog, String name, int id, Bundle data) {
        fragment.messageBus.post(new RequestChangeActiveFragmentEvent("Settings"));
    }
}
