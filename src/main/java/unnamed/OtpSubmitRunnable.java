/*
 * Adapts AddOTPCredentialProgressDialogFragment's doSubmit to Runnable, so running this object
 * starts the submit; it keeps only the fragment reference.
 */
package unnamed;

import au.com.brasazo.ui.settings.fragments.AddOTPCredentialProgressDialogFragment;

public final class OtpSubmitRunnable implements Runnable {

    public final void run() {
        fragment.doSubmit();
    }

    public OtpSubmitRunnable(AddOTPCredentialProgressDialogFragment fragment) {
        this.fragment = fragment;
    }

    final AddOTPCredentialProgressDialogFragment fragment;
}
