/*
 * Handles a click on the confirm control of MFAConfirmRegistrationFragment: it calls trackEvent on
 * the fragment's ga, then starts the fragment's registration.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.mfa.MFAConfirmRegistrationFragment;

public final class ConfirmClickListener implements View.OnClickListener {
    final MFAConfirmRegistrationFragment fragment;

    public ConfirmClickListener(MFAConfirmRegistrationFragment confirmRegistrationFragment) {
        this.fragment = confirmRegistrationFragment;
    }

    @Override
    public final void onClick(View view) {
        // This runs first, so the event is recorded even if performRegistration fails.
        fragment.ga.trackEvent("UX", "MFA", "Clicked on confirm.");
        fragment.performRegistration();
    }

}
