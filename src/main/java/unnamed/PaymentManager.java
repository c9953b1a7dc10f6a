/*
 * Runs the payment endpoints for the signed-in user: loading instruments and accepted types,
 * storing cards and bank accounts, evaluating payment rules and submitting payments. Public
 * methods build a URL around the user id from AuthManager and pass the request to ApiClient with a
 * dedicated callback object that receives this manager. The manager exposes package-level submit,
 * store and post methods for follow-up steps. Results land in four fields, go out through
 * publishResult on the MessageBus, and are handed to later subscribers by the @ProducesEvent
 * methods.
 */
package unnamed;

import android.app.Application;

import au.com.brasazo.models.AdhocInitiatePaymentRequest;
import au.com.brasazo.models.BankAccountPaymentInstrument;
import au.com.brasazo.models.Bill;
import au.com.brasazo.models.CorrelationId;
import au.com.brasazo.models.CreditCardPayment;
import au.com.brasazo.models.CreditCardPaymentInstrument;
import au.com.brasazo.models.DDRSAResult;
import au.com.brasazo.models.PaymentInstrument;
import au.com.brasazo.models.PaymentInstrumentType;
import au.com.brasazo.models.PaymentInstruments;
import au.com.brasazo.models.PaymentInstrumentsForBill;
import au.com.brasazo.models.PaymentKey;
import au.com.brasazo.models.PaymentResponse;
import au.com.brasazo.models.PaymentResponseOrError;
import au.com.brasazo.models.PaymentRuleEvaluationResponse;
import au.com.brasazo.models.PoliRequest;
import au.com.brasazo.models.PoliResponse;
import au.com.brasazo.models.PoliTransactionResponse;
import au.com.brasazo.models.SurchargeResponse;
import au.com.brasazo.utils.DateUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.Gson;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import org.joda.time.DateTime;

/**
 * A service class that interacts with the Payment endpoints in the API
 *
 * There are methods for fetching & modifying user specific data on the remote server,
 * whose results are published to the message bus.
 *
 */
@Singleton
public class PaymentManager implements PaymentApi {
    /**
     * Set once a result has been published to the message bus.
     */
    private boolean resultPosted;

    @Inject Application appContext;
    @Inject ErrorMessageResolver errorMessageConverter;
    @Inject ConfigStore config;
    @Inject MessageBus messageBus;
    @Inject ApiClient apiClient;
    /**
     * Handed to CreditCardPayment together with the PaymentKey when a card payload is built.
     */
    @Inject PayloadEncrypter paymentKeyEncryptor;
    @Inject AuthManager authManager;
    @Inject AnalyticsApi ga;
    /**
     * Supplies tscPaymentsUrl and spsCertificateUrl, the only URLs here not taken from
     * config.getApiUrl().
     */
    @Inject ServiceConfigProvider serviceConfigStorage;

    /**
     * Each field holds only the latest result. In this singleton, a second request replaces the
     * first and does not queue after it.
     */
    Result<PaymentInstrumentsForBill> instrumentsForBill;
    DDRSAResult ddrsaResult;
    PaymentResponseOrError paymentResponse;
    ResultWithCorrelation modificationResponse;

    @Override
    public final void payBill(Object scope, Bill bill, CorrelationId correlationId) {
        // Fetch the payment instruments for the bill, which takes 3 requests to the back end.
        PaymentInstrumentsForBill.Builder tempBuilder = new PaymentInstrumentsForBill.Builder();

        //1. Load the payment instruments available to the user.
        fetchPaymentInstruments(scope, new PaymentInstrumentsCallback(this, tempBuilder, correlationId));
        String contentId = bill.contentId;

        //2. Load the list of PaymentInstrumentTypes accepted by the services payment api
        PaymentInstrumentTypesLoadCallback typesCallback = new PaymentInstrumentTypesLoadCallback(this, tempBuilder, correlationId);
        config.getDomain();
        // All three requests share tempBuilder and the caller's correlationId, so their responses
        // combine into one PaymentInstrumentsForBill. Steps 2 and 3 pass this manager as scope,
        // not the caller's scope.
        apiClient.executeFlaggedGet(this, config.getApiUrl(), "/payments/paymentInstrumentTypes", true, new PaymentInstrumentTypesCallback(this, typesCallback));

        //3. Load a list of PaymentInstruments Types that are allowed for the bill's job type
        PaymentInstrumentsBuildCallback allowedTypesCallback = new PaymentInstrumentsBuildCallback(this, tempBuilder, correlationId);
        config.getDomain();
        // Unlike most paths here, this one uses the bill's jobTypeId instead of the user id. For
        // example, jobTypeId 7 gives consumers/job/7/allowed.
        String url = String.format("consumers/job/%s/allowed", bill.jobTypeId);
        apiClient.executeFlaggedGet(this, config.getApiUrl(), url, true, new AcceptedPaymentInstrumentTypesCallback(this, allowedTypesCallback));
    }

    @ProducesEvent
    public Result<PaymentInstrumentsForBill> producePaymentInstrumentsForBill() {
        // Returns null until the first result. After that it returns the latest result, whichever
        // bill that was for.
        return instrumentsForBill;
    }

    @Override
    public final void renamePaymentInstrument(Object scope, PaymentInstrument instrument, VoidCallback callback) {
        // Payload that renames the payment instrument
        String payload = String.format("{ \"paymentInstrumentName\": %s }", JSONObject.quote(String.valueOf(instrument.nickName)));
        // JSONObject.quote escapes the nickname. String.valueOf turns a null nickname into the
        // text null, so the body becomes { "paymentInstrumentName": "null" }.
        sendInstrumentRequest(scope, instrument.paymentInstrumentId, callback, payload);
    }

    @Override
    public final void setDefaultPaymentInstrument(Object scope, String paymentInstrumentId, final VoidCallback callback) {
        // Payload that makes this the default payment instrument
        sendInstrumentRequest(scope, paymentInstrumentId, callback, "{ \"defaultInstrument\": true }");
    }

    /**
     * Shared PUT for instrument changes; the payload decides which attribute changes. For user u1
     * and instrument p9, the path is consumers/u1/paymentInstruments/p9.
     */
    private void sendInstrumentRequest(Object scope, String paymentInstrumentId, final VoidCallback callback, String payload) {
        String formatString = "consumers/%s/paymentInstruments/%s";
        String url = String.format(formatString, authManager.getUserId(), paymentInstrumentId);
        // The caller's VoidCallback is wrapped in a ConsumerActionCallback that also holds this
        // manager.
        apiClient.executePut(scope, config.getApiUrl(), url, payload, new ConsumerActionCallback(this, callback));
    }

    @Override
    public final void deletePaymentInstrument(Object scope, String paymentInstrumentId, CorrelationId correlationId) {
        config.getDomain();

        String url = String.format("consumers/%s/paymentInstruments/%s", authManager.getUserId(), paymentInstrumentId);
        // There is no direct callback. The outcome is tied to the request only through
        // correlationId.
        apiClient.executeDelete(scope, config.getApiUrl(), url, new CorrelationCallback(this, correlationId));
    }

    @Override
    public final void saveCreditCard(final Object scope, final CreditCardPaymentInstrument instrument, final ValueCallback<CreditCardPaymentInstrument> callback) {
        config.getDomain();

        // Fetch the certificate first; the callback goes on with the credit card.
        fetchCertificate(scope, new CreditCardTokenizeCallback(this, instrument, callback, scope));
    }

    @Override
    public final void saveBankAccount(Object scope, BankAccountPaymentInstrument instrument, ValueCallback<BankAccountPaymentInstrument> callback) {
        String formatString = "/consumers/%s/payment-instruments/direct-debit-requests";
        String url = String.format(formatString, authManager.getUserId());
        // The headers stay empty. validateBankAccount posts to the same path with preview=true and
        // an Accept header.
        HashMap<String, String> headers = new HashMap<>();

        JsonObject jsonObject = new JsonObject();
        // JsonPrimitive rejects a null string, so all six instrument fields must be set before
        // saving.
        jsonObject.add("givenName"      , new JsonPrimitive(instrument.givenName));
        jsonObject.add("surname"        , new JsonPrimitive(instrument.surname));
        jsonObject.add("accountName"    , new JsonPrimitive(instrument.accountName));
        jsonObject.add("bsb"            , new JsonPrimitive(instrument.bsbNumber));
        jsonObject.add("accountNumber"  , new JsonPrimitive(instrument.accountNumber));
        jsonObject.add("nickname"       , new JsonPrimitive(instrument.nickName));

        String jsonPayload = new Gson().toJson(jsonObject);

        // This manager is the request scope; the caller's scope goes only into
        // BankAccountStoreCallback.
        apiClient.executePostWithParams(this, config.getApiUrl(), url, headers, jsonPayload, new BankAccountStoreCallback(this, instrument, scope, callback));
    }

    @Override
    public final void cancelScheduledPayment(Object scope, String paymentId, final SuccessCallback callback) {
        config.getDomain();
        String sessionId = config.getApiUrl();
        String formatString = "/consumers/%s/scheduledPayments/%s";
        // For user u1 and payment s3, the DELETE goes to /consumers/u1/scheduledPayments/s3.
        String url = String.format(formatString, authManager.getUserId(), paymentId);

        // The scheduled payment is cancelled with a DELETE; the response goes to the callback.
        apiClient.executeDelete(scope, sessionId, url, new ForwardingCallback(this, callback));
    }

    /**
     * Make a payment for a bill. The payment paidAmount includes the surcharge.
     *
     */
    @Override
    public final void payBillForAccount(final Object scope, String mailboxContentId, String jobTypeId, DateTime paidDate, int paymentAmount, int surchargeAmount,
                                  boolean partialPayment, final PaymentInstrument paymentInstrument, final Bill.PaymentOption paymentOption, final String orderId, CorrelationId correlationId) {

        // Only the start of the timing is recorded in this class.
        ga.startTiming("Payment Screen", "Submitting Payment");
        config.getDomain();

        // Without a paid date, or when it is today, the payment rules are evaluated for now.
        // A later date goes through the scheduled payment path.
        if (paymentInstrument != null && (paidDate == null || DateUtils.isToday(paidDate))) {
            // The date becomes the current instant, so the rules request sends now's epoch millis
            // rather than a start-of-day value.
            paidDate = DateTime.now();

            // This branch needs a non-null paymentInstrument. The null check below applies to any
            // date.
            fetchRulesEvaluation(scope, mailboxContentId, paidDate, paymentAmount, surchargeAmount, paymentInstrument.paymentInstrumentTypeId(), orderId, new PaymentRuleCheckCallback(this, correlationId, scope, paymentInstrument, mailboxContentId, jobTypeId, paymentAmount, surchargeAmount, partialPayment, paymentOption));
        } else if (paymentInstrument == null) {
             // Reached when the instrument is null, whatever the date. The 500 is published as a
             // payment response, not returned to the caller.
             recordFailure(HttpURLConnection.HTTP_INTERNAL_ERROR, "Failed to submit schedule payment", "", correlationId);
        } else if (paymentInstrument instanceof CreditCardPaymentInstrument && ((CreditCardPaymentInstrument) paymentInstrument).isAdHoc()) {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Reload the payment instruments before paying with the ad hoc credit card.
            final String adhocToken = paymentInstrument.paymentInstrumentToken;
            // The update callback carries every payment argument, so the payment can continue once
            // the reloaded instruments arrive.
            PaymentInstrumentUpdateCallback callback = new PaymentInstrumentUpdateCallback( this, paymentInstrument, scope, mailboxContentId, paidDate, paymentAmount, surchargeAmount, partialPayment, paymentOption, orderId, correlationId);
            // adhocToken is read from the instrument before the reload and passed with the update
            // callback to CreditCardLookupCallback.
            fetchPaymentInstruments(scope, new CreditCardLookupCallback(this, callback, adhocToken));
        } else {
            // The remaining case is a non-null instrument that is not an ad hoc card and has a
            // date other than today, such as a saved card paid tomorrow.
            submitScheduledPayment(scope, mailboxContentId, paidDate, paymentAmount, surchargeAmount, partialPayment, paymentInstrument, paymentOption, orderId, correlationId);
        }
    }

    @Override
    public final void payBillWithOptions(Object scope, String mailboxContentId, DateTime paidDate, int paymentAmount, int surchargeAmount, boolean partialAmount, PaymentInstrument paymentInstrument, Bill.PaymentOption paymentOption, String orderId, CorrelationId correlationId) {
        // Forwards everything unchanged except jobTypeId, which is null.
        payBillForAccount(scope, mailboxContentId, null, paidDate, paymentAmount, surchargeAmount, partialAmount, paymentInstrument, paymentOption, orderId, correlationId);
    }

    /**
     * Fetches the payment rules evaluation for a payment
     */
    private void fetchRulesEvaluation(final Object scope, String mailBoxContentId, DateTime calendarDate, final int paymentAmount, final int surchargeAmount, final int paymentInstrumentTypeId, final String clientNumber, final ValueCallback<PaymentRuleEvaluationResponse> callback) {
        String formatString = "consumers/%s/mailBoxContents/%s/rulesEvaluation?paidAmount=%d&paidDate=%s&piType=%d&surchargeAmount=%d&jobTypeID=%s";
        // paidAmount is the sum, so 1000 and 50 send paidAmount=1050&surchargeAmount=50. paidDate
        // is epoch millis, and jobTypeID takes clientNumber, which both callers fill with their
        // orderId.
        String url = String.format(formatString, authManager.getUserId(), mailBoxContentId, paymentAmount + surchargeAmount, calendarDate.getMillis(), paymentInstrumentTypeId, surchargeAmount, clientNumber);

        // PaymentRuleEvaluationCallback wraps the ValueCallback chosen by the caller, either the
        // immediate or the scheduled handler.
        apiClient.executeFlaggedGet(scope, config.getApiUrl(), url, true, new PaymentRuleEvaluationCallback(this, callback));
    }

    @Override
    public final void fetchSurcharge(final Object scope, final Bill bill, final PaymentInstrumentType paymentInstrumentType, int paidAmount, final ValueCallback<SurchargeResponse> callback) {
        config.getDomain();
        String sessionId = config.getApiUrl();

        String formatString = "documents/%s/surcharge?paymentInstrumentTypeId=%s&paymentAmount=%f";
        // Amounts are cents and are sent as dollars. Locale.US keeps a decimal point, and %f
        // prints six decimals, so 1234 gives paymentAmount=12.340000.
        String url = String.format(Locale.US, formatString, bill.contentId, paymentInstrumentType.paymentInstrumentTypeId, paidAmount / 100f);

        // Fetch the surcharge using the payment instrument type
        apiClient.executeFlaggedGet(scope, sessionId, url, true, new SurchargeCallback(this, callback));
    }


    @Override
    public final void validateBankAccount(BankAccountPaymentInstrument instrument) {
        String formatString = "/consumers/%s/payment-instruments/direct-debit-requests?preview=true";
        String url = String.format(formatString, authManager.getUserId());
        HashMap<String, String> headers = new HashMap<>();
        // The preview request asks for an HTML response rather than JSON. The body comes from
        // instrument.toJson rather than the hand-built object saveBankAccount uses.
        headers.put("Accept", "text/html");

        // There is no scope parameter, so this manager is the scope. The response is handled by
        // DdrsaResultCallback.
        apiClient.executePostWithParams(this, config.getApiUrl(), url, headers, instrument.toJson(), new DdrsaResultCallback(this));
    }

    /**
     * Requests the payment rules evaluation for a scheduled payment.
     *
     * @param scope passed on to the api client
     * @param mailboxContentId the item being paid
     * @param paidDate the date of the payment
     * @param paymentAmount quantity of money being transferred
     * @param surchargeAmount the surcharge on the payment amount
     * @param paymentInstrument used for the payment
     * @param paymentOption holds the biller account number and option description
     * @param orderId sent as the job type id of the rules evaluation
     * @param correlationId matches the published response with the request
     */
    final void submitScheduledPayment(final Object scope, final String mailboxContentId, DateTime paidDate, int paymentAmount, int surchargeAmount,
                                boolean partialAmount, PaymentInstrument paymentInstrument, Bill.PaymentOption paymentOption, String orderId, CorrelationId correlationId) {

        // An instrument without a paymentInstrumentId is rejected the same way as a null one, with
        // a published 500 and no request.
        if (paymentInstrument == null || paymentInstrument.paymentInstrumentId == null) {
            recordFailure(HttpURLConnection.HTTP_INTERNAL_ERROR, "Failed to submit schedule payment", "", correlationId);
        } else {
            int paymentInstrumentTypeId = paymentInstrument.paymentInstrumentTypeId();

            // This is the same rules request as the immediate path. Here ScheduledPaymentCallback
            // keeps the caller's paidDate and the scope for the next step.
            fetchRulesEvaluation(scope, mailboxContentId, paidDate, paymentAmount, surchargeAmount, paymentInstrumentTypeId, orderId, new ScheduledPaymentCallback(this, correlationId, mailboxContentId, paymentAmount, partialAmount, paymentInstrument, paidDate, paymentOption, scope, surchargeAmount));
        }
    }

    /**
     * Submits a payment from a bank account payment instrument.
     */
    void submitBankAccountPayment(Object scope, String mailboxContentId, String requestKeyId, BankAccountPaymentInstrument instrument, int paymentAmount,
                                  int surchargeAmount, boolean partialPayment, Bill.PaymentOption paymentOption, ValueCallback callback) {
        // Bank account and saved card payments both post to this transactions path.
        String url = String.format("consumers/%s/paymentTransactions", authManager.getUserId());
        JSONObject paymentObject = new JSONObject();
        String payload;
        try {
            paymentObject.put("mailBoxContentId", mailboxContentId);
            // Amounts are sent as strings of cents, so 1050 becomes "1050".
            paymentObject.put("paymentAmount", String.format("%d", paymentAmount));
            paymentObject.put("surchargeAmount", String.format("%d", surchargeAmount));
            paymentObject.put("paymentTransactionType", "InChannel");
            // A partial payment leaves the bill marked Unpaid after this transaction.
            paymentObject.put("mailBoxContentPostPaymentStatus", partialPayment ? "Unpaid" : "Paid");
            paymentObject.put("requestKeyId", requestKeyId);
            JSONObject instrumentInfo = new JSONObject();
            instrumentInfo.put("paymentInstrumentId", instrument.paymentInstrumentId);
            paymentObject.put("paymentInstrumentInfo", instrumentInfo);
            addPaymentOption(paymentObject, paymentOption);
            payload = paymentObject.toString();
        } catch (JSONException e) {
            // On a JSON error, the callback gets 500 and no request is sent.
            callback.onError(HttpURLConnection.HTTP_INTERNAL_ERROR, "Invalid json.", "Invalid json: " + e.getMessage());
            return;
        }
        // The response callback also receives partialPayment and the instrument, along with the
        // caller's callback.
        apiClient.executeRequest(scope, config.getApiUrl(), url, payload, true, new BankAccountPaymentResponseCallback(this, partialPayment, instrument, callback));
    }

    /**
     * Submits a credit card payment. With a card number the ad hoc payment is initiated first,
     * otherwise the payment transaction is sent straight away.
     */
    void submitCreditCardPayment(Object scope, String mailboxContentId, String adhocReference, String requestKeyId, PaymentKey paymentKey,
                                 CreditCardPaymentInstrument instrument, int paymentAmount, int surchargeAmount, boolean partialPayment,
                                 Bill.PaymentOption paymentOption, ValueCallback callback) {
        // A card number on the instrument sends it down the ad hoc path: first a POST to
        // payments/adhoc, with a response callback that carries every payment argument. Without a
        // number, the payment goes straight to paymentTransactions.
        if (instrument.cardNumber != null) {
            AdhocInitiatePaymentResponseCallback tokenCallback = new AdhocInitiatePaymentResponseCallback(this, scope, mailboxContentId, requestKeyId, paymentKey, instrument, paymentAmount, surchargeAmount, partialPayment, paymentOption, callback);
            String url = String.format("consumers/%s/payments/adhoc", authManager.getUserId());
            // The initiate request carries only the amount, adhocReference and mailboxContentId.
            // The surcharge stays with the response callback.
            String payload = new Gson().toJson(new AdhocInitiatePaymentRequest(paymentAmount, adhocReference, mailboxContentId));
            apiClient.executeRequest(scope, config.getApiUrl(), url, payload, true, new AdhocInitiatePaymentCallback(this, tokenCallback));
        } else {
            String url = String.format("consumers/%s/paymentTransactions", authManager.getUserId());
            String cardTypeName;
            // The card type is taken from the number when isCardNumberKnown says so; otherwise the
            // stored type name is used.
            if (instrument.isCardNumberKnown()) {
                CardTypeDetector detector = new CardTypeDetector();
                cardTypeName = detector.detectCardType(instrument.cardNumber);
            } else {
                cardTypeName = instrument.paymentInstrumentTypeName;
            }
            String payload;
            try {
                // toJSON gives the transactions form of the body. submitAdhocCreditCardPayment
                // uses toAdhocPaymentsJSON with the same constructor arguments.
                JSONObject paymentObject = new CreditCardPayment(mailboxContentId, requestKeyId, paymentKeyEncryptor, paymentKey, instrument, paymentAmount, surchargeAmount, partialPayment, cardTypeName)
                        .toJSON();
                addPaymentOption(paymentObject, paymentOption);
                payload = paymentObject.toString();
            } catch (JSONException e) {
                callback.onError(HttpURLConnection.HTTP_INTERNAL_ERROR, "Invalid json.", "Invalid json: " + e.getMessage());
                return;
            }
            apiClient.executeRequest(scope, config.getApiUrl(), url, payload, true, new CreditCardPaymentResponseCallback(this, partialPayment, instrument, callback));
        }
    }

    /**
     * Sends the credit card to the payments service.
     */
    void storeCreditCard(Object scope, Map headers, String payload, CreditCardPaymentInstrument instrument, ValueCallback callback) {
        // Card storage goes to the payments service base URL from the service configuration, not
        // to config.getApiUrl().
        apiClient.executePostWithParams(scope, serviceConfigStorage.getServiceConfiguration().tscPaymentsUrl, "/payment-instruments/credit-cards", headers, payload,
                new CreditCardStoreCallback(this, instrument, callback));
    }

    /**
     * Sends an empty request to the consumer's credit card instruments.
     */
    void requestCreditCardInstrument(Object scope, SuccessCallback callback) {
        String url = String.format("consumers/%s/payment-instruments/creditcards", authManager.getUserId());
        // The body is an empty JSON object, {}.
        String payload = new Gson().toJson(new JsonObject());
        // AuthRetryCallback gets the MessageBus as well as the caller's callback.
        apiClient.executeRequest(scope, config.getApiUrl(), url, payload, true, new AuthRetryCallback(callback, messageBus));
    }

    /**
     * Submits an ad hoc credit card payment to the payments service, authorised by the given token.
     */
    void submitAdhocCreditCardPayment(Object scope, String authToken, String mailboxContentId, String requestKeyId, PaymentKey paymentKey,
                                      CreditCardPaymentInstrument instrument, int paymentAmount, int surchargeAmount, boolean partialPayment,
                                      Bill.PaymentOption paymentOption, ValueCallback callback) {
        String cardTypeName;
        // Same card type rule as the saved card path in submitCreditCardPayment.
        if (instrument.isCardNumberKnown()) {
            CardTypeDetector detector = new CardTypeDetector();
            cardTypeName = detector.detectCardType(instrument.cardNumber);
        } else {
            cardTypeName = instrument.paymentInstrumentTypeName;
        }
        String payload;
        try {
            JSONObject paymentObject = new CreditCardPayment(mailboxContentId, requestKeyId, paymentKeyEncryptor, paymentKey, instrument, paymentAmount, surchargeAmount, partialPayment, cardTypeName)
                    .toAdhocPaymentsJSON();
            addPaymentOption(paymentObject, paymentOption);
            payload = paymentObject.toString();
        } catch (JSONException e) {
            callback.onError(HttpURLConnection.HTTP_INTERNAL_ERROR, "Invalid json.", "Invalid json: " + e.getMessage());
            return;
        }
        Map<String, String> headers = new HashMap<>();
        // The token goes in the TSC-AUTH-TOKEN header on a request to the payments service.
        headers.put("TSC-AUTH-TOKEN", authToken);
        // TscCreditCardPaymentCallback receives surchargeAmount as well, which the transactions
        // path passes only through the payload.
        apiClient.executePostWithParams(scope, serviceConfigStorage.getServiceConfiguration().tscPaymentsUrl, "payments/credit-cards", headers, payload,
                new TscCreditCardPaymentCallback(this, callback, partialPayment, instrument, surchargeAmount));
    }

    @ProducesEvent
    public DDRSAResult produceDDRSAResult() {
        // Returns null until a preview result has been posted.
        return ddrsaResult;
    }

    @ProducesEvent
    public PaymentResponseOrError producePaymentResponse() {
        // Holds either a success or an error; recordFailure and postPaymentResponse both overwrite
        // it.
        return paymentResponse;
    }

    @ProducesEvent
    public ResultWithCorrelation producePaymentInstrumentModificationResponse() {
        return modificationResponse;
    }

    /**
     * The field is set before posting so that the producer and the posted event hold the same
     * value.
     */
    void postModificationResponse(ResultWithCorrelation response) {
        modificationResponse = response;
        publishResult(modificationResponse);
    }

    void postDDRSAResult(DDRSAResult result) {
        ddrsaResult = result;
        publishResult(result);
    }

    void postPaymentResponse(PaymentResponse response, CorrelationId correlationId) {
        // A later recordFailure replaces a stored success, and the reverse also holds.
        paymentResponse = new PaymentResponseOrError(response, correlationId);
        publishResult(paymentResponse);
    }

    void postInstrumentsForBill(Result<PaymentInstrumentsForBill> result) {
        instrumentsForBill = result;
        publishResult(result);
    }

    /**
     * Post the error - all fields, plus the correlationId - then publish the error
     *
     */
    void recordFailure(int code, String message, String subCode, CorrelationId correlationId) {
        // Both failures raised in this class pass an empty subCode.
        ApiError error = new ApiError(code, message, subCode);
        paymentResponse = new PaymentResponseOrError(error, correlationId);

        publishResult(paymentResponse);
    }

    /**
     * Publish the message to the message bus, flagging that a result was posted.
     */
    void publishResult(Object message) {
        if (!resultPosted) {
            // Flag the fact that we posted a result
            resultPosted = true;
        }

        // Every call posts, including repeats of the same object; the flag does not gate posting.
        messageBus.post(message);
    }

    static void addPaymentOption(JSONObject paymentObject, Bill.PaymentOption option) throws JSONException {
        // A null option leaves the payload unchanged. Otherwise both keys are added, and with
        // org.json, put with a null value removes that key instead of storing it.
        if (option != null) {
            paymentObject.put("billerAccountNumber", option.accountNumber);
            paymentObject.put("optionDescription", option.optionDescription);
        }
    }

    /**
     * Fetch the certificate from the spsCertificateUrl of the service configuration.
     *
     */
    void fetchCertificate(Object scope, ValueCallback<HashMap<String, Object>> callback) {
        config.getDomain();
        // The certificate path comes from the service configuration, but the request is made
        // against config.getApiUrl() as base.
        apiClient.executeFlaggedGet(scope, config.getApiUrl(), serviceConfigStorage.getServiceConfiguration().spsCertificateUrl, true, new PaymentKeyLoadCallback(this, callback));
    }


    @Override
    public final void fetchPaymentInstruments(final Object scope, final ValueCallback<PaymentInstruments> callback) {
        config.getDomain();

        // Fetch a list of the payment instruments available to the user.
        String formatString = "consumers/%s/paymentInstruments";
        // For user u1, this gives consumers/u1/paymentInstruments.
        String url = String.format(formatString, authManager.getUserId());

        // payBill and the ad hoc branch of payBillForAccount both reuse this fetch with their own
        // callbacks.
        apiClient.executeFlaggedGet(scope, config.getApiUrl(), url, true, new PaymentInstrumentListCallback(this, callback));
    }

    @Override
    public final void startPoliPayment(Object scope, PoliRequest request, ValueCallback<PoliResponse> callback) {
        // The body is whatever PoliRequest.toString returns.
        String payment = request.toString();

        // Despite its name, this variable holds the path and is passed in the url slot. The
        // request text above is the body.
        String payload = "/consumers/" + authManager.getUserId() + "/payments";
        apiClient.executeRequest(scope,
                config.getApiUrl(),
                payload,
                payment,
                true,
                new PoliResponseCallback(this, callback));
    }

    @Override
    public final void fetchPoliTransaction(Object scope, String transactionId, ValueCallback<PoliTransactionResponse> callback) {
        String urlFormat = "/consumers/%s/payments/%s";
        // For user u1 and transaction t5, this gives /consumers/u1/payments/t5, under the path
        // that startPoliPayment posts to.
        String payment = String.format(urlFormat, authManager.getUserId(), transactionId);
        apiClient.executeFlaggedGet(scope,
                config.getApiUrl(),
                payment,
                true,
                new PoliTransactionResponseCallback(this, callback));
    }
}
