package unnamed;

import au.com.brasazo.models.CreditCardPaymentInstrument;
import au.com.brasazo.ui.bill.PerformCreditCardPaymentDialogFragment;

/**
 * Pays with the card once it is saved; a failed save closes the dialog and reports the error to
 * its listener.
 */
public final class CreditCardSaveCallback implements ValueCallback<CreditCardPaymentInstrument> {
    final PerformCreditCardPaymentDialogFragment fragment;

    public CreditCardSaveCallback(PerformCreditCardPaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(CreditCardPaymentInstrument instrument) {
        fragment.mPaymentInstrument = instrument;
        fragment.doSubmitPayment();
    }

    @Override
    public final void onError(int statusCode, String message, String data) {
        fragment.dismiss();
        fragment.mListener.onError(statusCode, message, data);
    }
}
