package unnamed;

import au.com.brasazo.ui.bill.PerformCreditCardPaymentDialogFragment;

/**
 * Closes the payment dialog and hands the payment error to its listener.
 */
public final class CreditCardPaymentErrorHandler implements Function<ApiError, Void> {
    final PerformCreditCardPaymentDialogFragment fragment;

    public CreditCardPaymentErrorHandler(PerformCreditCardPaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Void apply(ApiError error) {
        fragment.dismiss();
        fragment.mListener.onError(error.statusCode, error.statusMessage, error.data);
        return null;
    }
}
