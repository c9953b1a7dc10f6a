/*
 * Completes a card payment as a Function whose result is always null: it closes the payment
 * dialog, then passes the response to the fragment's listener.
 */
package unnamed;

import au.com.brasazo.models.PaymentResponse;
import au.com.brasazo.ui.bill.PerformCreditCardPaymentDialogFragment;

/**
 * Closes the payment dialog and hands the payment response to its listener.
 */
public final class CreditCardPaymentResponseHandler implements Function<PaymentResponse, Void> {
    final PerformCreditCardPaymentDialogFragment fragment;

    public CreditCardPaymentResponseHandler(PerformCreditCardPaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Void apply(PaymentResponse response) {
        // Dismissal comes first, so the listener runs after the dialog is gone.
        fragment.dismiss();
        fragment.mListener.onResponse(response);
        return null;
    }
}
