/*
 * Undoes what ResendSmsClickListener sets: it re-enables the resend SMS button, marks it enabled
 * and clears isResendSMSButtonClicked. ResendEnableRunnable differs in keeping the clicked flag.
 */
package unnamed;

import au.com.brasazo.ui.mfa.MFAEnterSecurityCodeFragment;

public final class ResendResetRunnable implements Runnable {
    final MFAEnterSecurityCodeFragment fragment;

    public ResendResetRunnable(MFAEnterSecurityCodeFragment enterSecurityCodeFragment) {
        this.fragment = enterSecurityCodeFragment;
    }

    @Override
    public final void run() {
        fragment.resendSMSButton.setEnabled(true);
        fragment.isResendSMSButtonEnabled = true;
        fragment.isResendSMSButtonClicked = false;
    }

}
