/*
 * Treats a click on the confirm screen's back control exactly like the system back key, by calling
 * the hosting activity's onBackPressed.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.mfa.MFAConfirmRegistrationFragment;

public final class MfaConfirmBackClickListener implements View.OnClickListener {
    final MFAConfirmRegistrationFragment fragment;

    public MfaConfirmBackClickListener(MFAConfirmRegistrationFragment confirmRegistrationFragment) {
        this.fragment = confirmRegistrationFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.getActivity().onBackPressed();
    }
}
