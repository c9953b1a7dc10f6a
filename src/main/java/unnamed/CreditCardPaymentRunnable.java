package unnamed;

import au.com.brasazo.ui.bill.PerformCreditCardPaymentDialogFragment;

/**
 * Starts the card payment once the dialog is shown: saves the card first when asked to.
 */
public final class CreditCardPaymentRunnable implements Runnable {
    final PerformCreditCardPaymentDialogFragment fragment;

    public CreditCardPaymentRunnable(PerformCreditCardPaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.mShouldSaveCard) {
            fragment.doSavePaymentInstrumentAndSubmitPayment();
        } else {
            fragment.doSubmitPayment();
        }
    }
}
