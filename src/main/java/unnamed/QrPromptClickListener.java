/*
 * Click handler that makes the QR code login fragment show its prompt through
 * showLoginQRCodePrompt.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.login.fragments.LoginQRCodeFragment;

public final class QrPromptClickListener implements View.OnClickListener {
    final LoginQRCodeFragment fragment;

    public QrPromptClickListener(LoginQRCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.showLoginQRCodePrompt();
    }
}
