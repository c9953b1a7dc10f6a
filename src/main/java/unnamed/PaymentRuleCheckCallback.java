/*
 * First step of an immediate payment. It holds every payment detail and, given a
 * PaymentRuleEvaluationResponse, either records a failure or asks PaymentManager to fetch the
 * certificate with a PaymentKeyCallback that points back here. Through that link
 * PaymentKeyCallback and the final card or bank callbacks read the service, correlation id and
 * payment fields from this one object instead of copying them. A 401 posts an UnauthorizedEvent;
 * other errors are recorded under the correlation id.
 */
package unnamed;

import au.com.brasazo.models.Bill;
import au.com.brasazo.models.CorrelationId;
import au.com.brasazo.models.PaymentInstrument;
import au.com.brasazo.models.PaymentRuleEvaluationResponse;

import java.net.HttpURLConnection;

final class PaymentRuleCheckCallback implements ValueCallback {

    final PaymentManager  paymentService;
    /**
     * Failures and the final response of the chain are recorded under this id.
     */
    final CorrelationId  correlationId;
    final Object  requestData;
    final String  payerName, payerReference;
    final PaymentInstrument  paymentInstrument;
    final int  paymentCents;
    final boolean  isPartialPayment;
    final Bill.PaymentOption  paymentOption;
    final int  surchargeCents;

    /**
     * Parameter order differs from field order: the instrument comes before the payer names, and
     * the surcharge before the partial flag, so callers must pass arguments in this order.
     */
    PaymentRuleCheckCallback(PaymentManager paymentService, CorrelationId correlationId, Object requestData, PaymentInstrument paymentInstrument, String payerName, String payerReference, int paymentCents, int surchargeCents, boolean isPartialPayment, Bill.PaymentOption paymentOption) {
        this.paymentService = paymentService;
        this.correlationId = correlationId;
        this.requestData = requestData;
        this.paymentInstrument = paymentInstrument;
        this.payerName = payerName;
        this.payerReference = payerReference;
        this.paymentCents = paymentCents;
        this.surchargeCents = surchargeCents;
        this.isPartialPayment = isPartialPayment;
        this.paymentOption = paymentOption;
    }

    @Override
    public void onResponse(Object value) {

        PaymentRuleEvaluationResponse response = (PaymentRuleEvaluationResponse) value;

        // A failed evaluation records the first rule's message under "PAYMENT_RULES_FAILED" with
        // status 200. If the response has no error codes, the failure is recorded without a message.
        if (!response.isSuccess) {
            if (response.paymentRuleErrorCodes != null && response.paymentRuleErrorCodes.paymentRuleErrorCode != null && !response.paymentRuleErrorCodes.paymentRuleErrorCode.isEmpty()) {
                // Only the first error is used; e.g. errors A then B record A's message and drop
                // B.
                PaymentRuleEvaluationResponse.PaymentRuleErrorCode error = response.paymentRuleErrorCodes.paymentRuleErrorCode.get(0);

                paymentService.recordFailure(200, "PAYMENT_RULES_FAILED", error.errorMsg, correlationId);
            } else {
                paymentService.recordFailure(200, "PAYMENT_RULES_FAILED", null, correlationId);
            }
        } else {

            // This object itself is passed, not a copy, which is what lets the later steps read
            // its fields.
            paymentService.fetchCertificate(requestData, new PaymentKeyCallback(PaymentRuleCheckCallback.this));
        }
    }

    @Override
    public void onError(int statusCode, String statusMessage, String responseBody) {

        if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            paymentService.messageBus.post(new UnauthorizedEvent());
        } else {
            paymentService.recordFailure(statusCode, statusMessage, responseBody, correlationId);
        }
    }
}
