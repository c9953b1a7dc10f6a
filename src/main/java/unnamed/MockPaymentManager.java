/*
 * In-memory payment backend that stores bank accounts and credit cards in lists, answering some
 * calls through the given callback and others by posting to the injected message bus. Results for
 * payment, POLi, bank validation and cancellation come from fields that callers preset; a field
 * left null makes the matching call do nothing. Surcharge rates come from a fixed table keyed by
 * instrument type name.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import au.com.brasazo.models.BankAccountPaymentInstrument;
import au.com.brasazo.models.Bill;
import au.com.brasazo.models.CorrelationId;
import au.com.brasazo.models.CreditCardPaymentInstrument;
import au.com.brasazo.models.DDRSAResult;
import au.com.brasazo.models.PaymentInstrument;
import au.com.brasazo.models.PaymentInstrumentType;
import au.com.brasazo.models.PaymentInstruments;
import au.com.brasazo.models.PaymentInstrumentsForBill;
import au.com.brasazo.models.PaymentResponse;
import au.com.brasazo.models.PaymentResponseOrError;
import au.com.brasazo.models.PoliRequest;
import au.com.brasazo.models.PoliResponse;
import au.com.brasazo.models.PoliTransactionResponse;
import au.com.brasazo.models.SurchargeResponse;
import au.com.brasazo.ui.bill.model.AcceptedPaymentInstrumentTypes;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.UUID;

import org.joda.time.DateTime;

@Singleton
public class MockPaymentManager implements PaymentApi {
    /**
     * These lists are the only store of instruments; fetchPaymentInstruments, payBill and
     * setDefaultPaymentInstrument all read the live lists.
     */
    private final ArrayList<BankAccountPaymentInstrument> bankAccounts = new ArrayList<>();
    private final ArrayList<CreditCardPaymentInstrument> creditCards = new ArrayList<>();
    private final ArrayList<PaymentInstrumentType> instrumentTypes = new ArrayList<>();
    private AcceptedPaymentInstrumentTypes acceptedTypes = new AcceptedPaymentInstrumentTypes();
    /**
     * Preset by the caller; payBillForAccount posts it, and leaves the bus silent while it is
     * null.
     */
    public PaymentResponse paymentResponse;
    /**
     * Package-visible so MainThreadResponder can read it when its posted task runs.
     */
    PoliTransactionResponse poliTransaction;
    @Inject
    private MessageBusImpl bus;
    /**
     * Preset outcome for cancelScheduledPayment; while it is null, the callback is never called.
     */
    public ResponseData pendingResult;
    /**
     * Error returned by startPoliPayment when no POLi response is set: status 501 with message
     * "Not Implemented".
     */
    private ApiError fallbackResult = new ApiError(501, "Not Implemented", "");
    private PoliResponse poliResponse;
    private DDRSAResult ddrsaResult;
    /**
     * Card types map to a percentage rate. Visa and MasterCard get 1, Amex and Diners get 3, and
     * BankAccount gets 0.
     */
    private final KeyedStore<String, Float> surchargeRates = KeyedStore.fromEntries(Arrays.asList(EntryFactory.of("Visa", 1f), EntryFactory.of("MasterCard", 1f), EntryFactory.of("Amex", 3f), EntryFactory.of("Diners", 3f), EntryFactory.of("BankAccount", 0f)));

    @Override
    public final void saveCreditCard(Object o, CreditCardPaymentInstrument paymentInstrument, ValueCallback<CreditCardPaymentInstrument> valueCallback) {
        // Any id already on the instrument is overwritten with a fresh random UUID.
        paymentInstrument.paymentInstrumentId = UUID.randomUUID().toString();
        creditCards.add(paymentInstrument);
        // The callback runs synchronously on the caller's thread, with the same object that was
        // stored.
        valueCallback.onResponse(paymentInstrument);
    }

    @Override
    public final void payBillForAccount(Object tag, String s, String s1, DateTime calendarDate, int i, int i1, boolean b, PaymentInstrument paymentInstrument, Bill.PaymentOption paymentOption, String paymentId, CorrelationId correlationId) {
        String json = "{\"jobType\":{\"id\":2301,\"name\":\"S2BillSurcharge\"},\"responseCode\":\"00\",\"billerAccountNumber\":\"HN1\",\"transactionReferenceNumber\":\"564885\",\"transactionDate\":\"2015-01-13T10:45:58+11:00\",\"currency\":\"AUD\",\"responseMessage\":\"Approved\",\"paymentAmount\":\"50500\",\"paymentRequestId\":\"14AE08A2993261B309131F4997E10\",\"surchargeAmount\":\"5.00\",\"paymentTransactionId\":\"Sx_3d2JiTdS6rST7Y5Tr8Q\",\"mailBoxContent\":{\"mailBoxContentId\":\"rbQ-VjzATlK-BX9YPmNEMw\",\"contentType\":\"Bill\",\"contentId\":\"ijn8UyV6QhqaLM_1DwbE5w\"},\"transactionStatus\":\"Paid\",\"paymentTransactionType\":\"InChannel\"}";
        // the parsed sample is not kept; only a preset paymentResponse is posted
        PaymentResponse.fromJson(json);
        if (paymentResponse != null) {
            // The bus message pairs the preset response with the caller's correlation id, so
            // subscribers can match it to their request.
            bus.post(new PaymentResponseOrError(paymentResponse, correlationId));
        }
    }

    @Override
    public final void payBill(Object payload, Bill bill, CorrelationId correlationId) {
        // Despite the name, nothing is paid; it posts the stored instruments, the type list and
        // the accepted types, tagged with the correlation id.
        bus.post(new Result<>(new PaymentInstrumentsForBill(new PaymentInstruments(bankAccounts, creditCards), instrumentTypes, acceptedTypes), correlationId));
    }

    @Override
    public final void payBillWithOptions(Object tag, String s, DateTime calendarDate, int i, int i1, boolean b, PaymentInstrument paymentInstrument, Bill.PaymentOption paymentOption, String paymentId, CorrelationId correlationId) {
        // Passes null as the second account string; the other arguments are forwarded unchanged.
        payBillForAccount(tag, s, null, calendarDate, i, i1, b, paymentInstrument, paymentOption, paymentId, correlationId);
    }

    @Override
    public final void fetchSurcharge(Object o, Bill bill, PaymentInstrumentType paymentInstrumentType, int i, ValueCallback<SurchargeResponse> valueCallback) {
        // The amount is divided by 100, so 5050 becomes 50.5. The rate is looked up by type name,
        // for example "Amex" gives 3, and a name missing from the table gets the or() default of
        // 0.
        float surcharge = i / 100f;
        valueCallback.onResponse(new SurchargeResponse(surcharge, surchargeRates.get(paymentInstrumentType.name).or(0f)));
    }

    @Override
    public final void validateBankAccount(BankAccountPaymentInstrument paymentInstrument) {
        if (ddrsaResult != null) {
            // With no preset result, nothing is posted and the caller hears nothing.
            bus.post(ddrsaResult);
        }
    }

    @Override
    public final void saveBankAccount(Object o, BankAccountPaymentInstrument paymentInstrument, ValueCallback<BankAccountPaymentInstrument> valueCallback) {
        paymentInstrument.paymentInstrumentId = UUID.randomUUID().toString();
        bankAccounts.add(paymentInstrument);
        valueCallback.onResponse(paymentInstrument);
    }

    @Override
    public final void deletePaymentInstrument(Object o, String s, CorrelationId correlationId) {
        UnimplementedStub.throwNotImplemented();
    }

    @Override
    public final void startPoliPayment(Object tag, PoliRequest poliRequest, ValueCallback<PoliResponse> valueCallback) {
        // With no preset poliResponse, the error comes from fallbackResult, which by default says
        // the mock has no POLi answer. A success goes to the bus, not to the callback.
        if (poliResponse == null) {
            valueCallback.onError(fallbackResult.statusCode, fallbackResult.statusMessage, fallbackResult.data);
        } else {
            bus.post(poliResponse);
        }
    }

    @Override
    public final void fetchPaymentInstruments(Object o, ValueCallback<PaymentInstruments> valueCallback) {
        // A new wrapper around the live lists, so later saves can show up through it.
        valueCallback.onResponse(new PaymentInstruments(bankAccounts, creditCards));
    }

    @Override
    public final void fetchPoliTransaction(Object tag, String poliPaymentId, ValueCallback<PoliTransactionResponse> callback) {
        if (poliTransaction != null) {
            // The callback always runs later on the main thread, even when called from it. With no
            // preset transaction, it never runs.
            new Handler(Looper.getMainLooper()).post(new MainThreadResponder(this, callback));
        }
    }

    @Override
    public final void cancelScheduledPayment(Object tag, String paymentId, SuccessCallback callback) {
        if (pendingResult != null) {
            ResponseData result = pendingResult;
            // Only exactly 200 counts as success; any other code, for example 201, goes to onError
            // with the same fields.
            if (result.statusCode == 200) {
                callback.onSuccess(result.statusCode, result.statusText, result.statusDetail);
            } else {
                callback.onError(result.statusCode, result.statusText, result.statusDetail);
            }
        }
    }

    @Override
    public final void setDefaultPaymentInstrument(Object tag, String paymentInstrumentId, VoidCallback callback) {
        // marks every stored instrument with the given id as default
        Iterator iterator = Arrays.asList(new ArrayList[]{bankAccounts, creditCards}).iterator();
        while (iterator.hasNext()) {
            for (PaymentInstrument instrument : (ArrayList<PaymentInstrument>) iterator.next()) {
                // Flags already set on other instruments are left as they are. A null id throws
                // NullPointerException here once any instrument is stored.
                if (paymentInstrumentId.equals(instrument.paymentInstrumentId)) {
                    instrument.defaultInstrument = true;
                }
            }
        }
        // Called whether or not any instrument matched.
        callback.onCompleted();
    }

    @Override
    public final void renamePaymentInstrument(Object o, PaymentInstrument paymentInstrument, VoidCallback voidCallback) {
        UnimplementedStub.throwNotImplemented();
    }
}
