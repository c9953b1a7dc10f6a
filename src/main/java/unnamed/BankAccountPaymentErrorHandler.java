package unnamed;

import au.com.brasazo.ui.bill.PerformBankAccountPaymentDialogFragment;

/**
 * Closes the payment dialog and hands the payment error to its listener.
 */
public final class BankAccountPaymentErrorHandler implements Function<ApiError, Void> {
    final PerformBankAccountPaymentDialogFragment fragment;

    public BankAccountPaymentErrorHandler(PerformBankAccountPaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Void apply(ApiError error) {
        fragment.dismiss();
        fragment.mListener.onError(error.statusCode, error.statusMessage, error.data);
        return null;
    }
}
