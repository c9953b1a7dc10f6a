/*
 * Confirms the PIN in setup step 3 by comparing the entered text with pin1 carried over from step
 * 2. A match dismisses this dialog and opens step 4 with the PIN and mode. A mismatch shows an
 * alert and clears the entry.
 */
package unnamed;

import android.os.Bundle;

import au.com.brasazo.ui.pin.SetupPinFragmentStep3;
import au.com.brasazo.ui.pin.SetupPinFragmentStep4;

public final class SetupPinStep3Listener implements PinChangeListener {
    final SetupPinFragmentStep3 step;

    public SetupPinStep3Listener(SetupPinFragmentStep3 step) {
        this.step = step;
    }

    @Override
    public final void onPinChanged(String s) {
        // The comparison is exact and case-sensitive, so pin1 "1234" against s "1243" takes the
        // mismatch branch.
        if (this.step.pin1.equals(s)) {
            this.step.getDialog().dismiss();
            Bundle bundle = new Bundle();
            bundle.putString("pin", s);
            bundle.putString("Mode", this.step.mode);
            SetupPinFragmentStep4.newInstance(bundle).show(this.step.getFragmentManager(), "SetupPin");
        } else {
            DialogUtils.showAlertWithListener(this.step.getActivity(), "PIN Mismatch", "Please check the PIN and try again.", new PinMismatchDialogListener(this));
            // The entry is cleared straight away while the alert is still showing;
            // PinMismatchDialogListener restores focus once the alert's button is pressed.
            this.step.pinEntryView.clearFocus();
            this.step.pinEntryView.clearPin();
        }
    }
}
