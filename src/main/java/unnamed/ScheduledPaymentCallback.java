/*
 * Handles the rule evaluation for a scheduled payment. A failed evaluation is recorded as a
 * failure. A passed one builds a JSON body and sends it to the current user's scheduled payments
 * path, with a ScheduledPaymentResponseCallback that reads this object's fields to complete the
 * response. The fields captured at construction are thus shared by request and response, so the
 * amount and instrument sent are the ones reported back. A 401 from the evaluation posts an
 * UnauthorizedEvent.
 */
package unnamed;

import au.com.brasazo.models.Bill;
import au.com.brasazo.models.CorrelationId;
import au.com.brasazo.models.PaymentInstrument;
import au.com.brasazo.models.PaymentRuleEvaluationResponse;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.ISODateTimeFormat;

final class ScheduledPaymentCallback implements ValueCallback {

    final PaymentManager paymentService;
    final CorrelationId correlationId;
    final String mailboxContentId;
    final int paymentCents;
    final boolean isPartialPayment;
    final PaymentInstrument paymentInstrument;
    final DateTime dateFormatter;
    final Bill.PaymentOption paymentOption;
    final Object requestData;
    final int surchargeCents;

    ScheduledPaymentCallback(PaymentManager paymentService, CorrelationId correlationId, String mailboxContentId, int paymentCents, boolean isPartialPayment, PaymentInstrument paymentInstrument, DateTime dateFormatter, Bill.PaymentOption paymentOption, Object requestData, int surchargeCents) {
        this.paymentService = paymentService;
        this.correlationId = correlationId;
        this.mailboxContentId = mailboxContentId;
        this.paymentCents = paymentCents;
        this.isPartialPayment = isPartialPayment;
        this.paymentInstrument = paymentInstrument;
        this.dateFormatter = dateFormatter;
        this.paymentOption = paymentOption;
        this.requestData = requestData;
        this.surchargeCents = surchargeCents;
    }

    @Override
    public void onResponse(Object value) {

        PaymentRuleEvaluationResponse response = (PaymentRuleEvaluationResponse) value;

        // On a failed evaluation, the first rule error's code and message are recorded with status
        // 200. If the response has no error codes, a generic failure is recorded with status 200.
        if (!response.isSuccess) {
            if (response.paymentRuleErrorCodes != null && response.paymentRuleErrorCodes.paymentRuleErrorCode != null && !response.paymentRuleErrorCodes.paymentRuleErrorCode.isEmpty()) {
                PaymentRuleEvaluationResponse.PaymentRuleErrorCode error = response.paymentRuleErrorCodes.paymentRuleErrorCode.get(0);

                // Unlike PaymentRuleCheckCallback, the rule's own error code becomes the status
                // message here.
                paymentService.recordFailure(200, error.errorCode, error.errorMsg, correlationId);
            } else {
                paymentService.recordFailure(200, "Payment rule evaluation failed.", "Payment rule evaluation failed.", correlationId);
            }
        } else {


            // The path is built from the user id and passed with config.getApiUrl() to
            // executeRequest; e.g. user id 42 gives "consumers/42/scheduledPayments".
            String url = String.format("consumers/%s/scheduledPayments", paymentService.authManager.getUserId());

            JSONObject json = new JSONObject();
            try {
                json.put("mailboxContentId", mailboxContentId);
                // The amount is sent as a whole-cent string without the surcharge; e.g. 1250 cents
                // is sent as "1250".
                json.put("paymentAmount", String.format("%d", paymentCents));
                // A partial payment leaves the bill marked Unpaid after payment; a full one marks
                // it Paid.
                json.put("mailBoxContentPostPaymentStatus", isPartialPayment ? "Unpaid" : "Paid");
                // org.json's put with a null value removes the key, so a null instrument id leaves
                // this field out of the body.
                json.put("paymentInstrumentId", paymentInstrument.paymentInstrumentId);
                // The date is written as an ISO date-time with milliseconds and offset, converted
                // to the device's default time zone.
                json.put("paymentScheduledDate", dateFormatter.toString(ISODateTimeFormat.dateTime().withZone(DateTimeZone.getDefault())));

                // This call sits inside the try, so a JSONException from it is handled the same
                // way as one from the puts above.
                PaymentManager.addPaymentOption(json, paymentOption);

            } catch (JSONException e) {
                // A build error is recorded with status 500, and the return stops the request from
                // being sent.
                paymentService.recordFailure(500, "Invalid json.", "Invalid json: " + e.getMessage(), correlationId);
                return;
            }


            String payload = json.toString();

            // The result of this request goes to ScheduledPaymentResponseCallback, not back here.
            paymentService.apiClient.executeRequest(requestData, paymentService.config.getApiUrl(), url, payload, true, new ScheduledPaymentResponseCallback(ScheduledPaymentCallback.this));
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
