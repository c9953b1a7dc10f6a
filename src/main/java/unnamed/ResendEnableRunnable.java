/*
 * Turns the resend SMS button back on by setting both the view's enabled state and the fragment's
 * isResendSMSButtonEnabled flag, so the two stay in step; isResendSMSButtonClicked is left as it
 * is.
 */
package unnamed;

import au.com.brasazo.ui.mfa.MFAEnterSecurityCodeFragment;

public final class ResendEnableRunnable implements Runnable {
    final MFAEnterSecurityCodeFragment fragment;

    public ResendEnableRunnable(MFAEnterSecurityCodeFragment enterSecurityCodeFragment) {
        this.fragment = enterSecurityCodeFragment;
    }

    @Override
    public final void run() {
        fragment.resendSMSButton.setEnabled(true);
        fragment.isResendSMSButtonEnabled = true;
    }

}
