/*
 * When the verify-PIN dialog appears, this sets button -1 to visibility 8, frame1 to 0, and frame2
 * and frame3 to 8. This is the starting state that VerifyPinListener later switches to frame2
 * while credentials load.
 */
package unnamed;

import android.content.DialogInterface;

import au.com.brasazo.ui.pin.SetupPinVerifyPINFragment;

public final class VerifyPinShowListener implements DialogInterface.OnShowListener {
    final SetupPinVerifyPINFragment fragment;

    public VerifyPinShowListener(SetupPinVerifyPINFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        this.fragment.mDialog.getButton(-1).setVisibility(8);
        this.fragment.frame1.setVisibility(0);
        this.fragment.frame2.setVisibility(8);
        this.fragment.frame3.setVisibility(8);
    }
}
