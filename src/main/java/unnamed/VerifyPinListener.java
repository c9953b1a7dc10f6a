/*
 * Starts PIN verification on SetupPinVerifyPINFragment once a PIN is entered. It gives frame2
 * visibility 0, gives frame1 and frame3 visibility 8, and does the same with both dialog buttons.
 * It then passes the PIN to loadCredentials with a VerifyPinResultCallback, which handles success
 * and failure.
 */
package unnamed;

import au.com.brasazo.ui.pin.SetupPinVerifyPINFragment;

public final class VerifyPinListener implements PinChangeListener {
    final SetupPinVerifyPINFragment fragment;

    public VerifyPinListener(SetupPinVerifyPINFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPinChanged(String s) {
        this.fragment.frame1.setVisibility(8);
        this.fragment.frame2.setVisibility(0);
        this.fragment.frame3.setVisibility(8);
        this.fragment.mDialog.getButton(-2).setVisibility(8);
        this.fragment.mDialog.getButton(-1).setVisibility(8);
        this.fragment.authManager.loadCredentials(s, new VerifyPinResultCallback(this));
    }
}
