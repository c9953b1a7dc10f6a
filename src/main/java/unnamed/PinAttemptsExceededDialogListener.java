package unnamed;

import android.app.Dialog;
import android.os.Bundle;

final class PinAttemptsExceededDialogListener implements ButtonDialogClickListener {
    final VerifyPinResultCallback parent;

    PinAttemptsExceededDialogListener(VerifyPinResultCallback paramVerifyPinResultCallback) {
        this.parent = paramVerifyPinResultCallback;
    }

    @Override
    public final void onButtonDialogClick(Dialog paramDialog, String paramString, int paramInt, Bundle paramBundle) {
        // Closing the attempts-exceeded dialog asks for logout through the message bus.
        this.parent.parent.fragment.messageBus.post(new RequestLogoutEvent());
    }
}
