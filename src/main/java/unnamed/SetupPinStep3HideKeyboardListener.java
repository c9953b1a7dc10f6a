/*
 * Dialog button handler for SetupPinFragmentStep3 that hides the soft keyboard, but only when the
 * input method manager exists and is active for the step's PIN entry view.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import au.com.brasazo.ui.pin.SetupPinFragmentStep3;

public final class SetupPinStep3HideKeyboardListener implements DialogInterface.OnClickListener {
    final SetupPinFragmentStep3 step;

    public SetupPinStep3HideKeyboardListener(SetupPinFragmentStep3 step) {
        this.step = step;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // "input_method" is the system service name for InputMethodManager; getSystemService may
        // return null, which the check below allows for.
        InputMethodManager inputMethodManager = (InputMethodManager)this.step.getActivity().getSystemService("input_method");
        // The keyboard is hidden using the PIN entry view's window token, so the view must still
        // be attached to a window.
        if (inputMethodManager != null && inputMethodManager.isActive(this.step.pinEntryView))
            inputMethodManager.hideSoftInputFromWindow(this.step.pinEntryView.getWindowToken(), 0);
    }
}
