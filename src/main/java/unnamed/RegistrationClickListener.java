/*
 * Handles the registration button: it hides the keyboard, then asks for phone number confirmation
 * only when a number has been entered.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.mfa.MFARegistrationFragment;

public final class RegistrationClickListener implements View.OnClickListener {

    final MFARegistrationFragment fragment;

    public RegistrationClickListener(MFARegistrationFragment registrationFragment) {
        this.fragment = registrationFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.hideKeyboard();

        String selectedPhoneNumber = fragment.internationalPhoneNumberSelector.numberInput;
        // With an empty number, the click does nothing beyond hiding the keyboard, and no error is
        // shown.
        if (!StringUtils.isEmpty(selectedPhoneNumber)) {
            fragment.confirmPhoneNumber();
        }
    }

}
