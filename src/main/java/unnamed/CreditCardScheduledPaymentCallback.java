package unnamed;

import au.com.brasazo.ui.bill.PerformCreditCardPaymentDialogFragment;

/**
 * Once the bill's scheduled payment is cancelled, the bill is no longer scheduled and the payment
 * is submitted.
 */
public final class CreditCardScheduledPaymentCallback implements SuccessCallback {
    final PerformCreditCardPaymentDialogFragment fragment;

    public CreditCardScheduledPaymentCallback(PerformCreditCardPaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(int statusCode, String message, String body) {
        fragment.mBillItem.scheduledPayments.clear();
        fragment.doSubmitPayment();
    }

    @Override
    public final void onError(int statusCode, String message, String data) {
        fragment.dismiss();
        fragment.mListener.onError(statusCode, message, data);
    }
}
