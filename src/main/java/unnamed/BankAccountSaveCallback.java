package unnamed;

import au.com.brasazo.models.BankAccountPaymentInstrument;
import au.com.brasazo.ui.bill.PerformBankAccountPaymentDialogFragment;

/**
 * Pays with the bank account once it is saved; a failed save closes the dialog and reports the
 * error to its listener.
 */
public final class BankAccountSaveCallback implements ValueCallback<BankAccountPaymentInstrument> {
    final PerformBankAccountPaymentDialogFragment fragment;

    public BankAccountSaveCallback(PerformBankAccountPaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(BankAccountPaymentInstrument instrument) {
        fragment.mPaymentInstrument = instrument;
        fragment.doSubmitPayment(instrument);
    }

    @Override
    public final void onError(int statusCode, String message, String data) {
        fragment.dismiss();
        fragment.mListener.onError(statusCode, message, data);
    }
}
