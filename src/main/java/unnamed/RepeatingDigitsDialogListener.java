package unnamed;

import android.app.Dialog;
import android.os.Bundle;

/**
 * Once the repeating-digits alert is closed, this clears the rejected PIN and its focus, ready for
 * a new entry.
 */
final class RepeatingDigitsDialogListener implements ButtonDialogClickListener {
    final SetupPinStep2Listener parent;

    RepeatingDigitsDialogListener(SetupPinStep2Listener paramSetupPinStep2Listener) {
        this.parent = paramSetupPinStep2Listener;
    }

    @Override
    public final void onButtonDialogClick(Dialog paramDialog, String paramString, int paramInt, Bundle paramBundle) {
        this.parent.step.pinEntryView.clearFocus();
        this.parent.step.pinEntryView.clearPin();
    }
}
