/*
 * Handles the resend SMS button: it calls trackEvent on the fragment's ga, marks the button
 * clicked and disables it, then asks the fragment to resend.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.mfa.MFAEnterSecurityCodeFragment;

public final class ResendSmsClickListener implements View.OnClickListener {
    final MFAEnterSecurityCodeFragment fragment;

    public ResendSmsClickListener(MFAEnterSecurityCodeFragment enterSecurityCodeFragment) {
        this.fragment = enterSecurityCodeFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.ga.trackEvent("UX", "Providers", "Clicked on resend SMS button");

        fragment.isResendSMSButtonClicked = true;
        // The button is disabled before resendSMS runs, so further taps are not delivered to it;
        // ResendResetRunnable or ResendEnableRunnable turns it back on.
        fragment.resendSMSButton.setEnabled(false);
        fragment.resendSMS();
    }

}
