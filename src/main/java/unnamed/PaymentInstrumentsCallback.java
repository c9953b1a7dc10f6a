/*
 * Receives the user's payment instruments as one of the three responses PaymentManager.payBill
 * gathers into a shared PaymentInstrumentsForBill.Builder. A success adds its part and publishes
 * only once canBuild reports the builder complete. An error publishes at once.
 */
package unnamed;

import au.com.brasazo.models.CorrelationId;
import au.com.brasazo.models.PaymentInstruments;
import au.com.brasazo.models.PaymentInstrumentsForBill;

final class PaymentInstrumentsCallback implements ValueCallback<PaymentInstruments> {
    final PaymentManager paymentManager;
    final PaymentInstrumentsForBill.Builder builder;
    final CorrelationId correlationId;

    PaymentInstrumentsCallback(PaymentManager paymentManager, PaymentInstrumentsForBill.Builder builder, CorrelationId correlationId) {
        this.paymentManager = paymentManager;
        this.builder = builder;
        this.correlationId = correlationId;
    }

    @Override public final void onResponse(PaymentInstruments paymentInstruments) {
        // The builder is shared with the other payBill callbacks, so this adds one part to a
        // common object.
        builder.set(paymentInstruments);

        if (builder.canBuild()) {
            // The stored field is what producePaymentInstrumentsForBill hands to later
            // subscribers.
            paymentManager.instrumentsForBill = new Result<>(builder.build(), correlationId);
            paymentManager.publishResult(paymentManager.instrumentsForBill);
        }
    }

    @Override public final void onError(int code, String message, String subCode) {
        // The error is published without waiting for the other requests in payBill.
        ApiError error = new ApiError(code, message, subCode);
        paymentManager.instrumentsForBill = new Result<>(error, correlationId);
        paymentManager.publishResult(paymentManager.instrumentsForBill);
    }
}
