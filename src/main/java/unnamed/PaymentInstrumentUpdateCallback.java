/*
 * Continues a scheduled payment after the payment instrument has been updated. The id from the
 * updated instrument is copied onto the instrument held here, then
 * PaymentManager.submitScheduledPayment is called with that instrument and the payment details
 * captured at construction. An error is recorded as a failure under the correlation id, and
 * nothing is submitted.
 */
package unnamed;

import au.com.brasazo.models.Bill;
import au.com.brasazo.models.CorrelationId;
import au.com.brasazo.models.PaymentInstrument;

import org.joda.time.DateTime;

final class PaymentInstrumentUpdateCallback implements ValueCallback {

    final PaymentManager paymentService;
    final PaymentInstrument paymentInstrument;
    final Object requestData;
    final String mailboxContentId;
    final DateTime dateFormatter;
    final int paymentCents;
    final int surchargeCents;
    final boolean isPartialPayment;
    final Bill.PaymentOption paymentOption;
    final String paymentNote;
    final CorrelationId correlationId;

    PaymentInstrumentUpdateCallback(PaymentManager paymentService, PaymentInstrument paymentInstrument, Object requestData, String mailboxContentId, DateTime dateFormatter, int paymentCents, int surchargeCents, boolean isPartialPayment, Bill.PaymentOption paymentOption, String paymentNote, CorrelationId correlationId) {
        this.paymentService = paymentService;
        this.paymentInstrument = paymentInstrument;
        this.requestData = requestData;
        this.mailboxContentId = mailboxContentId;
        this.dateFormatter = dateFormatter;
        this.paymentCents = paymentCents;
        this.surchargeCents = surchargeCents;
        this.isPartialPayment = isPartialPayment;
        this.paymentOption = paymentOption;
        this.paymentNote = paymentNote;
        this.correlationId = correlationId;
    }

    @Override
    public void onResponse(Object value) {

        PaymentInstrument updatedPaymentInstrument = (PaymentInstrument) value;
        // Only the id is copied, and the held object is changed in place, so every holder of this
        // reference sees the new id. The copy comes before the submit call so that the submission
        // receives the updated id.
        paymentInstrument.paymentInstrumentId = updatedPaymentInstrument.paymentInstrumentId;

        paymentService.submitScheduledPayment(requestData, mailboxContentId, dateFormatter, paymentCents, surchargeCents, isPartialPayment, paymentInstrument, paymentOption, paymentNote, correlationId);
    }

    @Override
    public void onError(int statusCode, String statusMessage, String responseBody) {

        // Unlike most callbacks here, a 401 is recorded as an ordinary failure rather than posted
        // as an UnauthorizedEvent.
        paymentService.recordFailure(statusCode, statusMessage, responseBody, correlationId);
    }
}
