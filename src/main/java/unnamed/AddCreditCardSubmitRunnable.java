/*
 * Adapts the progress dialog fragment's doSubmit to Runnable, so running this object simply starts
 * that submit; it keeps only the fragment reference.
 */
package unnamed;

import au.com.brasazo.ui.settings.fragments.AddCreditCardFragment;

public final class AddCreditCardSubmitRunnable implements Runnable {

    public final void run() {
        fragment.doSubmit();
    }

    public AddCreditCardSubmitRunnable(AddCreditCardFragment.AddCreditCardProgressDialogFragment fragment) {
        this.fragment = fragment;
    }

    final AddCreditCardFragment.AddCreditCardProgressDialogFragment fragment;
}
