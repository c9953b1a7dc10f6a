/*
 * Click handler that ignores the clicked view and asks MFAEnterSecurityCodeFragment to launch the
 * dialer; all of the behaviour is in the fragment's launchDialer.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.mfa.MFAEnterSecurityCodeFragment;

public final class DialerClickListener implements View.OnClickListener {
    final MFAEnterSecurityCodeFragment fragment;

    public DialerClickListener(MFAEnterSecurityCodeFragment enterSecurityCodeFragment) {
        this.fragment = enterSecurityCodeFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.launchDialer();
    }

}
