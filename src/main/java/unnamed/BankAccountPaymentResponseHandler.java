/*
 * Serves as the success Function of a bank account payment. apply returns null because its result
 * type is Void.
 */
package unnamed;

import au.com.brasazo.models.PaymentResponse;
import au.com.brasazo.ui.bill.PerformBankAccountPaymentDialogFragment;

/**
 * Closes the payment dialog and hands the payment response to its listener.
 */
public final class BankAccountPaymentResponseHandler implements Function<PaymentResponse, Void> {
    final PerformBankAccountPaymentDialogFragment fragment;

    public BankAccountPaymentResponseHandler(PerformBankAccountPaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Void apply(PaymentResponse response) {
        // The dialog is dismissed before the listener runs, so the listener always sees it closed.
        fragment.dismiss();
        fragment.mListener.onResponse(response);
        return null;
    }
}
