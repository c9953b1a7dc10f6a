package unnamed;

import android.app.Dialog;
import android.os.Bundle;

final class PinMismatchDialogListener implements ButtonDialogClickListener {
    final SetupPinStep3Listener parent;

    PinMismatchDialogListener(SetupPinStep3Listener paramSetupPinStep3Listener) {
        this.parent = paramSetupPinStep3Listener;
    }

    @Override
    public final void onButtonDialogClick(Dialog paramDialog, String paramString, int paramInt, Bundle paramBundle) {
        // Step 3 cleared focus on the mismatch, so it is restored here for the retry.
        this.parent.step.pinEntryView.requestFocus();
    }
}
