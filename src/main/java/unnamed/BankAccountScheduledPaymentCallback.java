package unnamed;

import au.com.brasazo.models.BankAccountPaymentInstrument;
import au.com.brasazo.ui.bill.PerformBankAccountPaymentDialogFragment;

/**
 * Once the bill's scheduled payment is cancelled, the bill is no longer scheduled and the payment
 * is submitted with the given account.
 */
public final class BankAccountScheduledPaymentCallback implements SuccessCallback {
    final PerformBankAccountPaymentDialogFragment fragment;
    final BankAccountPaymentInstrument instrument;

    public BankAccountScheduledPaymentCallback(PerformBankAccountPaymentDialogFragment fragment, BankAccountPaymentInstrument instrument) {
        this.fragment = fragment;
        this.instrument = instrument;
    }

    @Override
    public final void onSuccess(int statusCode, String message, String body) {
        fragment.mBillItem.scheduledPayments.clear();
        fragment.doSubmitPayment(instrument);
    }

    @Override
    public final void onError(int statusCode, String message, String data) {
        fragment.dismiss();
        fragment.mListener.onError(statusCode, message, data);
    }
}
