/*
 * Feeds the loaded instrument types into a shared PaymentInstrumentsForBill builder and publishes
 * a Result tagged with the correlation id once the builder reports it can build. If canBuild is
 * still false after the types are set, this call publishes nothing. An error publishes a failed
 * Result at once.
 */
package unnamed;

import au.com.brasazo.models.CorrelationId;
import au.com.brasazo.models.PaymentInstrumentType;
import au.com.brasazo.models.PaymentInstrumentsForBill;

import java.util.ArrayList;
import java.util.List;

final class PaymentInstrumentTypesLoadCallback implements ListCallback<PaymentInstrumentType> {

    final PaymentManager paymentService;
    final PaymentInstrumentsForBill.Builder builder;
    final CorrelationId correlationId;

    PaymentInstrumentTypesLoadCallback(PaymentManager paymentService, PaymentInstrumentsForBill.Builder builder, CorrelationId correlationId) {
        this.paymentService = paymentService;
        this.builder = builder;
        this.correlationId = correlationId;
    }


    @Override
    public void onResponse(List<PaymentInstrumentType> value) {
        // The cast needs an ArrayList, which PaymentInstrumentTypesCallback supplies on both of
        // its success paths.
        builder.set((ArrayList<PaymentInstrumentType>) value);

        if (builder.canBuild()) {
            paymentService.publishResult(new Result<>(builder.build(), correlationId));
        }
    }

    @Override
    public void onError(int statusCode, String statusMessage, String responseBody) {

        // The failure is published whatever state the builder is in.
        ApiError error = new ApiError(statusCode, statusMessage, responseBody);
        paymentService.publishResult(new Result<PaymentInstrumentsForBill>(error, correlationId));
    }
}
