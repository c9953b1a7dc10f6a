/*
 * Runnable that calls onSubmit on a network progress dialog fragment, so the submit step can run
 * wherever a Runnable is accepted.
 */
package unnamed;

import au.com.brasazo.ui.common.dialogs.AbstractNetworkProgressDialogFragment;

public final class SubmitRunnable implements Runnable {

    final AbstractNetworkProgressDialogFragment fragment;

    public SubmitRunnable(AbstractNetworkProgressDialogFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        this.fragment.onSubmit();
    }
}
