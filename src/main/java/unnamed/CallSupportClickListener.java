/*
 * Click handler that asks the MFA security-code fragment to open the phone dialer. It holds no
 * state other than that fragment.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.mfa.NewMFAEnterSecurityCodeFragment;

public final class CallSupportClickListener implements View.OnClickListener {
    final NewMFAEnterSecurityCodeFragment fragment;

    public CallSupportClickListener(NewMFAEnterSecurityCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.launchDialer();
    }
}
