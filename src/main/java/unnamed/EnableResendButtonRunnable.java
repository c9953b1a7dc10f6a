/*
 * Runnable that re-enables the MFA resend-SMS button and sets the matching
 * isResendSMSButtonEnabled flag, so the view and the flag change together.
 */
package unnamed;

import au.com.brasazo.ui.mfa.NewMFAEnterSecurityCodeFragment;

public final class EnableResendButtonRunnable implements Runnable {
    final NewMFAEnterSecurityCodeFragment fragment;

    public EnableResendButtonRunnable(NewMFAEnterSecurityCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.fragment.resendSMSButton.setEnabled(true);
        this.fragment.isResendSMSButtonEnabled = true;
    }
}
