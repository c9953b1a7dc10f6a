/*
 * Click handler for NewMFAEnterSecurityCodeFragment's verify button; it ignores the view and
 * leaves all checks and submission to the fragment's onVerifyButtonPressed.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.mfa.NewMFAEnterSecurityCodeFragment;

public final class NewVerifyClickListener implements View.OnClickListener {

    final NewMFAEnterSecurityCodeFragment fragment;

    public NewVerifyClickListener(NewMFAEnterSecurityCodeFragment newMFAEnterSecurityCodeFragment) {
        this.fragment = newMFAEnterSecurityCodeFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.onVerifyButtonPressed();
    }
}
