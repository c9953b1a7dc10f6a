/*
 * Dialog button handler that closes the soft keyboard for the password and username fields of the
 * PIN setup step-one fragment.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import au.com.brasazo.ui.pin.SetupPinFragmentStep1;

public final class HideKeyboardListener implements DialogInterface.OnClickListener {
    final SetupPinFragmentStep1 fragment;

    public HideKeyboardListener(SetupPinFragmentStep1 setupPinFragmentStep1) {
        this.fragment = setupPinFragmentStep1;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        SetupPinFragmentStep1 fragment = this.fragment;
        // "input_method" is the input method service name. The null checks skip hiding when the
        // service is not returned.
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService("input_method");
        // Each field is checked separately, so whichever one is active has its keyboard hidden.
        // Flag 0 requests no extra behaviour.
        if (imm != null && imm.isActive(fragment.mPasswordText)) {
            imm.hideSoftInputFromWindow(fragment.mPasswordText.getWindowToken(), 0);
        }
        if (imm != null && imm.isActive(fragment.mUsernameText)) {
            imm.hideSoftInputFromWindow(fragment.mUsernameText.getWindowToken(), 0);
        }
    }
}
