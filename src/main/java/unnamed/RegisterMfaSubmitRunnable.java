/*
 * Wraps RegisterMFAProgressDialogFragment.doSubmit in a Runnable, so the submit can be handed to
 * any API that takes one; run does nothing else.
 */
package unnamed;

import au.com.brasazo.ui.mfa.RegisterMFAProgressDialogFragment;

public final class RegisterMfaSubmitRunnable implements Runnable {
    final RegisterMFAProgressDialogFragment fragment;

    public RegisterMfaSubmitRunnable(RegisterMFAProgressDialogFragment registerMFAProgressDialogFragment) {
        this.fragment = registerMFAProgressDialogFragment;
    }

    @Override
    public final void run() {
        fragment.doSubmit();
    }

}
