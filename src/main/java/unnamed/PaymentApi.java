/*
 * Declares payment operations: managing saved bank account and credit card instruments, quoting a
 * surcharge, paying bills on a DateTime, cancelling scheduled payments, and starting a PoliRequest
 * payment and reading its transaction. Every method returns void. Most report through callbacks,
 * while deletePaymentInstrument and the pay methods take a CorrelationId instead.
 */
package unnamed;

import au.com.brasazo.models.BankAccountPaymentInstrument;
import au.com.brasazo.models.Bill;
import au.com.brasazo.models.CorrelationId;
import au.com.brasazo.models.CreditCardPaymentInstrument;
import au.com.brasazo.models.PaymentInstrument;
import au.com.brasazo.models.PaymentInstrumentType;
import au.com.brasazo.models.PaymentInstruments;
import au.com.brasazo.models.PoliRequest;
import au.com.brasazo.models.PoliResponse;
import au.com.brasazo.models.PoliTransactionResponse;
import au.com.brasazo.models.SurchargeResponse;

import org.joda.time.DateTime;

public interface PaymentApi {
    /**
     * Takes a CorrelationId rather than a callback, as payBill, payBillWithOptions and
     * payBillForAccount do.
     */
    void deletePaymentInstrument(final Object reference, final String instrumentId, final CorrelationId correlationId);

    void renamePaymentInstrument(final Object reference, final PaymentInstrument instrument, final VoidCallback callback);

    void fetchPaymentInstruments(final Object reference, final ValueCallback<PaymentInstruments> listener);

    void cancelScheduledPayment(final Object reference, final String paymentId, final SuccessCallback successCallback);

    /**
     * Looks up a transaction by a token string and reports a PoliTransactionResponse.
     */
    void fetchPoliTransaction(final Object reference, final String token, final ValueCallback<PoliTransactionResponse> listener);

    /**
     * Takes the amount as an int alongside the Bill and the instrument type. The pay methods then
     * pass the surcharge as a separate int.
     */
    void fetchSurcharge(final Object reference, final Bill bill, final PaymentInstrumentType type, final int amount, final ValueCallback<SurchargeResponse> listener);

    /**
     * Takes the same parameters as payBillWithOptions, plus a leading accountId.
     */
    void payBillForAccount(final Object reference, final String accountId, final String billId, final DateTime paymentDate, final int amount, final int surcharge, final boolean saveInstrument, final PaymentInstrument instrument, final Bill.PaymentOption paymentOption, final String paymentRef, final CorrelationId correlationId);

    /**
     * A CorrelationId also travels in Result, which pairs a result with its request.
     */
    void payBill(final Object reference, final Bill bill, final CorrelationId correlationId);

    void payBillWithOptions(final Object reference, final String billId, final DateTime paymentDate, final int amount, final int surcharge, final boolean saveInstrument, final PaymentInstrument instrument, final Bill.PaymentOption paymentOption, final String paymentRef, final CorrelationId correlationId);

    /**
     * Makes the instrument with this id the default. renamePaymentInstrument takes the whole instrument instead.
     */
    void setDefaultPaymentInstrument(final Object reference, final String instrumentId, final VoidCallback successCallback);

    /**
     * saveBankAccount and saveCreditCard each report back a saved instrument of the same type they
     * were given.
     */
    void saveBankAccount(final Object reference, final BankAccountPaymentInstrument instrument, final ValueCallback<BankAccountPaymentInstrument> listener);

    void saveCreditCard(final Object reference, final CreditCardPaymentInstrument instrument, final ValueCallback<CreditCardPaymentInstrument> listener);

    void startPoliPayment(final Object reference, final PoliRequest poliRequest, final ValueCallback<PoliResponse> listener);

    /**
     * This is the only method with neither a reference nor any callback.
     */
    void validateBankAccount(final BankAccountPaymentInstrument instrument);
}
