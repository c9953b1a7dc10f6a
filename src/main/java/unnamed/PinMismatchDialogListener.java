/*
 * Button handler for the "PIN Mismatch" alert from SetupPinStep3Listener. Any press returns focus
 * to step 3's PIN entry view, which that listener has already cleared, so the user can enter the
 * confirmation PIN again.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

final class PinMismatchDialogListener implements ButtonDialogClickListener {
    final SetupPinStep3Listener parent;

    PinMismatchDialogListener(SetupPinStep3Listener step3Listener) {
        this.parent = step3Listener;
    }

    @Override
    public final void onButtonDialogClick(Dialog dialog, String tag, int buttonId, Bundle args) {
        this.parent.step.pinEntryView.requestFocus();
    }
}
