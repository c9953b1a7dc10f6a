/*
 * Button handler for the "PIN is incorrect" error. It increments the old verify fragment's
 * invalid-attempt count and opens a new SetupPinVerifyPINFragment. The new fragment receives that
 * count under "InvalidCount" and the current mode under "Mode".
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import au.com.brasazo.ui.pin.SetupPinVerifyPINFragment;

final class PinIncorrectDialogListener implements ButtonDialogClickListener {
    final VerifyPinResultCallback parent;
    /**
     * Taken from the activity by VerifyPinResultCallback before the old dialog was dismissed, and
     * used here to show the replacement fragment.
     */
    final FragmentManager fragmentManager;

    PinIncorrectDialogListener(VerifyPinResultCallback verifyPinCallback, FragmentManager manager) {
        this.parent = verifyPinCallback;
        this.fragmentManager = manager;
    }

    @Override
    public final void onButtonDialogClick(Dialog dialog, String tag, int buttonId, Bundle args) {
        // The count is raised before it is bundled; a count of 1 becomes 2, and the new fragment
        // receives 2.
        this.parent.parent.fragment.currentInvalidCount++;
        Bundle bundle = new Bundle();
        bundle.putInt("InvalidCount", this.parent.parent.fragment.currentInvalidCount);
        bundle.putString("Mode", this.parent.parent.fragment.mode);
        SetupPinVerifyPINFragment.newInstance(bundle).show(this.fragmentManager, "SetupPin");
    }
}
