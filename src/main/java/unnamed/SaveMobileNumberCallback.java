/*
 * Handles the result of saving the mobile number from the MFA screen. Success moves on to storing
 * the number in the user profile. Failure shows the server message with a fixed error text and
 * re-enables the resend button.
 */
package unnamed;

import au.com.brasazo.R;
import au.com.brasazo.ui.mfa.NewMFAEnterSecurityCodeFragment;

public final class SaveMobileNumberCallback implements SuccessCallback {
    final NewMFAEnterSecurityCodeFragment fragment;

    public SaveMobileNumberCallback(NewMFAEnterSecurityCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(int code, String message, String response) {
        this.fragment.saveMobileNumberInUserProfile();
    }

    @Override
    public final void onError(int code, String message, String response) {
        NewMFAEnterSecurityCodeFragment fragment = this.fragment;
        DialogUtils.showErrorDialog(fragment.getActivity(), message, fragment.getString(R.string.error_saving_mobile_number));
        fragment.resendSMSButton.setEnabled(true);
    }
}
