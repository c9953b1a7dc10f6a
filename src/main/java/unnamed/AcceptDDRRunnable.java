/*
 * Adapts the fragment's doAgree to the Runnable interface, so whoever runs this object triggers
 * that call; it holds only the fragment reference.
 */
package unnamed;

import au.com.brasazo.ui.settings.fragments.AddBankAccountFragment;

public final class AcceptDDRRunnable implements Runnable {

    public final void run() {
        fragment.doAgree();
    }

    public AcceptDDRRunnable(AddBankAccountFragment.AcceptDDRProgressDialogFragment fragment) {
        this.fragment = fragment;
    }

    final AddBankAccountFragment.AcceptDDRProgressDialogFragment fragment;
}
