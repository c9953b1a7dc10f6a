/*
 * Runnable wrapper whose run calls ResendSMSProgressDialog.doSubmit, so that submit can be passed
 * wherever a Runnable is accepted.
 */
package unnamed;

import au.com.brasazo.ui.mfa.MFAEnterSecurityCodeFragment.ResendSMSProgressDialog;

public final class ResendSmsSubmitRunnable implements Runnable {
    final ResendSMSProgressDialog dialog;

    public ResendSmsSubmitRunnable(ResendSMSProgressDialog resendSMSProgressDialog) {
        this.dialog = resendSMSProgressDialog;
    }

    @Override
    public final void run() {
        dialog.doSubmit();
    }

}
