/*
 * Button handler for the repeating-digits error from SetupPinStep2Listener. Any press takes focus
 * off step 2's PIN entry view and clears the typed PIN so a new one can be entered.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

final class RepeatingDigitsDialogListener implements ButtonDialogClickListener {
    final SetupPinStep2Listener parent;

    RepeatingDigitsDialogListener(SetupPinStep2Listener listener) {
        this.parent = listener;
    }

    @Override
    public final void onButtonDialogClick(Dialog dialog, String tag, int buttonId, Bundle args) {
        this.parent.step.pinEntryView.clearFocus();
        this.parent.step.pinEntryView.clearPin();
    }
}
