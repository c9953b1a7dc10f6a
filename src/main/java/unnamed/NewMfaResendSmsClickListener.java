/*
 * Resend-SMS click handler. It records the click and disables the button before sending, so
 * further taps do nothing until a callback or EnableResendButtonRunnable enables it again.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.mfa.NewMFAEnterSecurityCodeFragment;

public final class NewMfaResendSmsClickListener implements View.OnClickListener {
    final NewMFAEnterSecurityCodeFragment fragment;

    public NewMfaResendSmsClickListener(NewMFAEnterSecurityCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.isResendSMSButtonClicked = true;
        this.fragment.resendSMSButton.setEnabled(false);
        this.fragment.onResendSMSButtonPressed();
    }
}
