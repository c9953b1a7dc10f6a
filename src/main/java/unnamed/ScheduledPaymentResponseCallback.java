/*
 * Completes a scheduled payment: the response body is mapped to a PaymentResponse, then amount,
 * flags, instrument and surcharge are filled from the ScheduledPaymentCallback context, and the
 * result is posted under that context's correlation id. A 401 posts an UnauthorizedEvent; other
 * errors are recorded as failures.
 */
package unnamed;

import au.com.brasazo.models.PaymentResponse;

import com.google.gson.Gson;

import java.net.HttpURLConnection;

final class ScheduledPaymentResponseCallback implements SuccessCallback {

    final ScheduledPaymentCallback scheduledPaymentContext;

    ScheduledPaymentResponseCallback(ScheduledPaymentCallback scheduledPaymentContext) {
        this.scheduledPaymentContext = scheduledPaymentContext;
    }

    @Override
    public void onSuccess(int statusCode, String statusMessage, String responseBody) {

        PaymentResponse paymentResposne = new Gson().fromJson(responseBody, PaymentResponse.class);

        // The amount is the total in cents as text, surcharge included; e.g. 1250 plus 150 gives
        // "1400", although the request sent only 1250.
        paymentResposne.paymentAmount = String.valueOf(scheduledPaymentContext.paymentCents + scheduledPaymentContext.surchargeCents);
        paymentResposne.isScheduled = true;
        paymentResposne.isPartialPayment = scheduledPaymentContext.isPartialPayment;
        paymentResposne.paymentInstrument = scheduledPaymentContext.paymentInstrument;
        paymentResposne.surchargeAmount = DimensionUtils.toDollars(scheduledPaymentContext.surchargeCents/100f);

        scheduledPaymentContext.paymentService.postPaymentResponse(paymentResposne, scheduledPaymentContext.correlationId);
    }

    @Override
    public void onError(int statusCode, String statusMessage, String responseBody) {

        if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            scheduledPaymentContext.paymentService.messageBus.post(new UnauthorizedEvent());
        } else {
            scheduledPaymentContext.paymentService.recordFailure(statusCode, statusMessage, responseBody, scheduledPaymentContext.correlationId);
        }
    }
}
