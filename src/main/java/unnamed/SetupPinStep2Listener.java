/*
 * Handles each PIN change in setup step 2 by running the entered text through validatePin. A
 * result of 0 passes the PIN as "pin1", together with the mode, to a new step 3 dialog. A result
 * of 512 shows the repeating-digits alert, and any other result does nothing.
 */
package unnamed;

import android.os.Bundle;

import au.com.brasazo.ui.pin.SetupPinFragmentStep2;
import au.com.brasazo.ui.pin.SetupPinFragmentStep3;

public final class SetupPinStep2Listener implements PinChangeListener {
    final SetupPinFragmentStep2 step;

    public SetupPinStep2Listener(SetupPinFragmentStep2 step) {
        this.step = step;
    }

    @Override
    public final void onPinChanged(String s) {
        // The PIN is read from pinEntryView, not from the s argument.
        int i = this.step.validatePin(this.step.pinEntryView.getPinText().toString());
        if (i == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("pin1", this.step.pinEntryView.getPinText().toString());
            bundle.putString("Mode", this.step.mode);
            SetupPinFragmentStep3 step3 = SetupPinFragmentStep3.newInstance(bundle);
            // This dialog is dismissed before step 3 is shown under the same "SetupPin" tag, so
            // the two setup steps are never on screen together.
            this.step.getDialog().dismiss();
            step3.show(this.step.getFragmentManager(), "SetupPin");
        }
        else if (i == 512) {
            DialogUtils.showAlertWithListener(this.step.getActivity(), "Error", "Your PIN cannot consist of repeating digits, eg 8888, 1111", new RepeatingDigitsDialogListener(this));
        }
    }
}
