package unnamed;

import au.com.brasazo.ui.bill.PerformBankAccountPaymentDialogFragment;

/**
 * Starts the bank account payment once the dialog is shown: saves the account first when asked to.
 */
public final class BankAccountPaymentRunnable implements Runnable {
    final PerformBankAccountPaymentDialogFragment fragment;

    public BankAccountPaymentRunnable(PerformBankAccountPaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.mShouldSaveCard) {
            fragment.doSavePaymentInstrumentAndSubmitPayment();
        } else {
            fragment.doSubmitPayment(fragment.mPaymentInstrument);
        }
    }
}
