/*
 * Runnable whose run only calls VerifyMFAProgressDialog.doSubmit, so the verify submit can be
 * passed anywhere a Runnable is accepted.
 */
package unnamed;

import au.com.brasazo.ui.mfa.MFAEnterSecurityCodeFragment.VerifyMFAProgressDialog;

public final class VerifySubmitRunnable implements Runnable {
    final VerifyMFAProgressDialog dialog;

    public VerifySubmitRunnable(VerifyMFAProgressDialog verifyMFAProgressDialog) {
        this.dialog = verifyMFAProgressDialog;
    }

    @Override
    public final void run() {
        dialog.doSubmit();
    }

}
