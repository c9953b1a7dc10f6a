/*
 * Handles the verify button: it calls trackEvent on the fragment's ga, hides the keyboard and
 * checks the SMS code field for a fixed length of 6. It then either shows an alert listing the
 * failures, or counts an attempt and submits the code for OTP validation.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import au.com.brasazo.ui.mfa.MFAEnterSecurityCodeFragment;

import java.util.List;

public final class VerifyClickListener implements View.OnClickListener {
    final MFAEnterSecurityCodeFragment fragment;

    public VerifyClickListener(MFAEnterSecurityCodeFragment enterSecurityCodeFragment) {
        this.fragment = enterSecurityCodeFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.ga.trackEvent("UX", "MFA", "Clicked on verify button");

        fragment.hideKeyboard();
        FixedLengthValidator fixedLengthValidator = new FixedLengthValidator();
        fixedLengthValidator.length = 6;
        fixedLengthValidator.text = "SMS code cannot be empty and must be 6 digits in length.";
        ValidationUtils validationUtils = new ValidationUtils();
        EditText editText = fragment.smsCode;
        Validator[] validatorArr = new Validator[]{fixedLengthValidator};
        List<String> list = ValidationUtils.validate(editText, validatorArr, true);
        if (list.size() > 0) {
            // Each message is followed by a newline, so two failures a and b give a, newline, b,
            // newline.
            String errorMessages = "";
            for (String message : list) {
                errorMessages = errorMessages + message + "\n";
            }
            DialogUtils.showAlert(fragment.getActivity(), "Incorrect number format", errorMessages);
            return;
        }
        // The attempt is counted only after validation passes, so a rejected format does not use
        // up an attempt.
        fragment.verifyAttempts++;
        fragment.validateOTP(fragment.smsCode.getText().toString());
    }
}
