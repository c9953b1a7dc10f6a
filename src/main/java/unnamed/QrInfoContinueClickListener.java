/*
 * Click handler that forwards a tap to the QR code info fragment's onContinue method.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.login.fragments.LoginQRCodeInfoFragment;

public final class QrInfoContinueClickListener implements View.OnClickListener {
    final LoginQRCodeInfoFragment fragment;

    public QrInfoContinueClickListener(LoginQRCodeInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.onContinue();
    }
}
