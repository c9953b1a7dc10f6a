/*
 * Button handler for the attempts-exceeded error shown by VerifyPinResultCallback; any button
 * press posts a RequestLogoutEvent on the message bus of the fragment reached through
 * parent.parent.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

final class PinAttemptsExceededDialogListener implements ButtonDialogClickListener {
    final VerifyPinResultCallback parent;

    PinAttemptsExceededDialogListener(VerifyPinResultCallback callback) {
        this.parent = callback;
    }

    @Override
    public final void onButtonDialogClick(Dialog dialog, String tag, int buttonId, Bundle args) {
        this.parent.parent.fragment.messageBus.post(new RequestLogoutEvent());
    }
}
