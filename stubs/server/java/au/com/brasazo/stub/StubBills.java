package au.com.brasazo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


/**
 * A bill and paying it: the bill (its comments, title and note are StubDocuments'), marking it paid, the payment
 * instruments a bill accepts, the surcharge, the payment rules, the card gateway (which reads the
 * card the app encrypts with the key it serves, and refuses the cards the data lists as declined),
 * payments (kept in the data's "payments", which a bill's history and the account history list),
 * scheduled payments (kept in "scheduledPayments" until cancelled) and the web payment.
 * A payment in full marks the bill "Paid" in the shared "bills" entries, so the mail list shows it.
 */
public class StubBills implements StubArea
{
    private static final Pattern DOCUMENT = Pattern.compile("/documents/([^/]+)(/.*)?");
    private static final Pattern CARD = Pattern.compile("Card\\d\\d(\\d+)CardExpiryMMYY\\d\\d(\\d\\d)(\\d\\d)CardCVV\\d\\d(\\d+)");

    private final MailboxStubServer server;
    /** Ad hoc card payments begun and not yet made, by the token handed out for them. */
    private final Map<String, JsonObject> adhocPayments = new HashMap<>();

    public StubBills(MailboxStubServer server)
    {
        this.server = server;
    }

    @Override
    public void handle(StubCall call) throws IOException
    {
        String consumer = "/consumers/" + call.userId;
        Matcher document = DOCUMENT.matcher(call.path);
        boolean isDocument = document.matches();
        JsonObject bill = isDocument ? bill(call, document.group(1)) : null;
        String rest = isDocument && document.group(2) != null ? document.group(2) : "";
        if (bill != null && call.method.equals("GET") && rest.isEmpty())
        {
            call.send(200, document(call, bill));
        }
        else if (bill != null && call.method.equals("GET") && rest.equals("/surcharge"))
        {
            call.send(200, surcharge(call));
        }
        else if (call.is("GET", consumer + "/scheduledPayments"))
        {
            call.send(200, scheduled(call));
        }
        else if (call.is("POST", consumer + "/scheduledPayments"))
        {
            call.send(200, schedule(call));
        }
        else if (call.method.equals("DELETE") && call.path.startsWith(consumer + "/scheduledPayments/"))
        {
            cancelSchedule(call, call.path.substring(consumer.length() + 19));
        }
        else if (call.is("GET", consumer + "/payments"))
        {
            call.send(200, listOf(call, "payments", "mailBoxContentId", call.query.get("mailBoxContentId")));
        }
        else if (call.is("GET", "/payments/paymentInstrumentTypes"))
        {
            JsonObject answer = new JsonObject();
            answer.add("paymentInstrumentTypes", server.data.getAsJsonArray("paymentInstrumentTypes"));
            call.send(200, answer);
        }
        else if (call.method.equals("GET") && call.path.matches("/consumers/job/[^/]+/allowed"))
        {
            call.send(200, acceptedTypes(call.path.split("/")[3]));
        }
        else if (call.method.equals("GET") && call.path.matches(consumer + "/mailBoxContents/[^/]+/rulesEvaluation"))
        {
            call.send(200, rulesEvaluation(call, call.path.split("/")[4]));
        }
        else if (call.is("POST", consumer + "/payments/adhoc"))
        {
            call.send(200, beginAdhoc(call));
        }
        else if (call.is("POST", "/tsc/payments/credit-cards"))
        {
            call.send(200, payByCard(call));
        }
        else if (call.is("POST", consumer + "/paymentTransactions") && "OutOfChannel".equals(call.json().get("paymentTransactionType").getAsString()))
        {
            call.send(200, markPaid(call));
        }
        else if (call.is("POST", consumer + "/paymentTransactions"))
        {
            payWithInstrument(call);
        }
        else if (call.method.equals("PUT") && call.path.matches(consumer + "/mailBoxContents/[^/]+/payments") && bill(call, call.path.split("/")[4]) != null)
        {
            setPaymentStatus(call, bill(call, call.path.split("/")[4]));
        }
        else if (call.is("POST", consumer + "/payment-instruments/direct-debit-requests"))
        {
            directDebitRequest(call);
        }
        else if (call.is("POST", consumer + "/payments"))
        {
            call.send(200, beginPoli(call));
        }
        else if (call.method.equals("GET") && call.path.startsWith(consumer + "/payments/"))
        {
            call.send(200, poliTransaction(call, call.path.substring(consumer.length() + 10)));
        }
        else if (call.is("GET", consumer + "/notifications"))
        {
            call.send(200, notifications(call));
        }
    }

    /** A bill's payment status set by hand (its comments are StubDocuments', as any document's). */
    private void setPaymentStatus(StubCall call, JsonObject bill) throws IOException
    {
        JsonObject answer = new JsonObject();
        bill.add("paymentStatus", call.json().get("paymentStatus"));
        answer.add("paymentStatus", bill.get("paymentStatus"));
        call.send(200, answer);
    }

    /** A bill paid outside the app: it is marked with the status asked for, and the mark kept with its payments. */
    private JsonObject markPaid(StubCall call)
    {
        JsonObject request = call.json();
        JsonObject bill = bill(call, request.get("mailBoxContentId").getAsString());
        if (bill == null)
        {
            throw new IllegalArgumentException("no such bill");
        }
        JsonObject payment = pay(call.userId, bill.get("contentId").getAsString(), request.get("paymentAmount").getAsInt(), 0,
                request.get("mailBoxContentPostPaymentStatus").getAsString(), null);
        payment.addProperty("paymentTransactionType", "OutOfChannel");
        if (request.has("receiptNumber"))
        {
            payment.add("receiptNumber", request.get("receiptNumber"));
        }
        return payment;
    }

    /** The account's history: a notice for each payment the user made or bill the user marked paid. */
    private JsonObject notifications(StubCall call)
    {
        JsonArray notifications = new JsonArray();
        for (JsonElement element : listOf(call, "payments", null, null).getAsJsonArray("payments"))
        {
            JsonObject payment = element.getAsJsonObject();
            boolean marked = payment.has("paymentTransactionType") && payment.get("paymentTransactionType").getAsString().equals("OutOfChannel");
            JsonObject notification = new JsonObject();
            notification.addProperty("notificationId", "n-" + payment.get("transactionReferenceNumber").getAsString());
            notification.addProperty("notificationTypeId", marked ? "MarkedAsPaid" : "PaymentMd");
            notification.add("creationTime", payment.get("transactionDate"));
            JsonArray details = new JsonArray();
            JsonObject brand = new JsonObject();
            brand.addProperty("name", "brandName");
            brand.add("value", payment.get("brandName"));
            details.add(brand);
            notification.add("notificationDetails", details);
            notifications.add(notification);
        }
        JsonObject answer = new JsonObject();
        answer.add("notifications", notifications);
        return answer;
    }

    /** The user's bill with the id, or null. */
    private JsonObject bill(StubCall call, String id)
    {
        for (JsonElement entry : server.data.getAsJsonArray("bills"))
        {
            JsonObject bill = entry.getAsJsonObject();
            if (bill.get("contentId").getAsString().equals(id) && bill.get("userId").getAsString().equals(call.userId))
            {
                return bill;
            }
        }
        return null;
    }

    /** The bill as the documents call answers it; its scheduled payments and payments come from their own calls. */
    private JsonObject document(StubCall call, JsonObject bill)
    {
        JsonObject copy = bill.deepCopy();
        // the bill's inserts are documents the stub serves: their addresses are the stub's
        if (copy.has("inserts"))
        {
            for (JsonElement insert : copy.getAsJsonArray("inserts"))
            {
                insert.getAsJsonObject().addProperty("url", call.baseUrl() + insert.getAsJsonObject().get("url").getAsString());
            }
        }
        copy.add("scheduledPayments", new JsonArray());
        copy.add("payments", new JsonArray());
        for (String list : new String[] {"comments", "links", "inserts"})
        {
            if (!copy.has(list))
            {
                copy.add(list, new JsonArray());
            }
        }
        JsonArray documents = new JsonArray();
        documents.add(copy);
        JsonObject answer = new JsonObject();
        answer.add("documents", documents);
        return answer;
    }

    /** The user's entries under the data key, those of one bill when a content id is given, under the same key. */
    private JsonObject listOf(StubCall call, String key, String contentKey, String contentId)
    {
        JsonArray mine = new JsonArray();
        for (JsonObject entry : server.entries(key, call.userId))
        {
            if (contentId == null || contentId.equals(entry.get(contentKey).getAsString()))
            {
                mine.add(entry);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add(key, mine);
        return answer;
    }

    private JsonObject instrumentType(String id)
    {
        return MailboxStubServer.find(server.data.getAsJsonArray("paymentInstrumentTypes"), "paymentInstrumentTypeId", id);
    }

    /** The instrument types the bill's job type accepts. */
    private JsonObject acceptedTypes(String jobTypeId)
    {
        JsonArray types = new JsonArray();
        JsonObject jobTypes = server.data.getAsJsonObject("jobTypes");
        if (jobTypes.has(jobTypeId))
        {
            for (JsonElement id : jobTypes.getAsJsonArray(jobTypeId))
            {
                JsonObject type = new JsonObject();
                type.addProperty("type-id", id.getAsString());
                type.addProperty("type-name", instrumentType(id.getAsString()).get("name").getAsString());
                types.add(type);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("types", types);
        answer.add("messages", new JsonObject());
        return answer;
    }

    /** The surcharge on the amount (in dollars) for the instrument type: its percentage of the amount. */
    private JsonObject surcharge(StubCall call)
    {
        JsonObject type = instrumentType(call.query.get("paymentInstrumentTypeId"));
        double amount = Double.parseDouble(call.query.get("paymentAmount"));
        double percent = surchargePercent(type);
        double surcharge = Math.round(amount * percent) / 100.0;
        JsonObject answer = new JsonObject();
        answer.addProperty("paymentAmount", amount);
        answer.addProperty("surcharge", percent);
        answer.addProperty("surchargeAmount", surcharge);
        answer.addProperty("totalAmount", amount + surcharge);
        return answer;
    }

    private static double surchargePercent(JsonObject type)
    {
        return type == null || !type.has("surchargePercent") ? 0 : type.get("surchargePercent").getAsDouble();
    }

    private static int cents(JsonObject bill)
    {
        for (JsonElement value : bill.getAsJsonArray("contentValues"))
        {
            if (value.getAsJsonObject().get("name").getAsString().equals("TotalAmount"))
            {
                return (int) Math.round(Double.parseDouble(value.getAsJsonObject().get("value").getAsString()) * 100);
            }
        }
        return 0;
    }

    /** The bill's payment rules: a bill whose data says "payExactAmount" takes its total and nothing else. */
    private JsonObject rulesEvaluation(StubCall call, String contentId)
    {
        JsonObject bill = bill(call, contentId);
        int paid = call.intParam("paidAmount", 0) - call.intParam("surchargeAmount", 0);
        JsonObject answer = new JsonObject();
        boolean exact = bill != null && bill.has("paymentRules") && bill.get("paymentRules").getAsString().contains("payExactAmount");
        answer.addProperty("isSuccess", bill != null && paid > 0 && (!exact || paid == cents(bill)));
        if (!answer.get("isSuccess").getAsBoolean())
        {
            JsonObject error = new JsonObject();
            error.addProperty("errorCode", "PAYMENT_RULES_FAILED");
            error.addProperty("errorMsg", bill == null ? "payment.rules.noSuchBill" : "payment.rules.payExactAmount");
            JsonArray errors = new JsonArray();
            errors.add(error);
            JsonObject codes = new JsonObject();
            codes.add("paymentRuleErrorCode", errors);
            answer.add("paymentRuleErrorCodes", codes);
        }
        return answer;
    }

    /** Begins a card payment: the token the card gateway takes it with. */
    private JsonObject beginAdhoc(StubCall call)
    {
        JsonObject request = call.json();
        JsonObject pending = new JsonObject();
        pending.addProperty("userId", call.userId);
        pending.addProperty("mailBoxContentId", request.get("mailboxContentId").getAsString());
        pending.addProperty("amount", request.get("amount").getAsInt());
        String token = UUID.randomUUID().toString();
        adhocPayments.put(token, pending);
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        answer.addProperty("paymentsAppUrl", call.baseUrl() + "/tsc");
        return answer;
    }

    /**
     * The card gateway: reads the encrypted card, refuses a declined or expired one, else makes the payment begun under the
     * token, with the surcharge of the card's type on it, as the payment form works it out.
     */
    private JsonObject payByCard(StubCall call)
    {
        JsonObject pending = adhocPayments.remove(call.exchange.getRequestHeaders().getFirst("TSC-AUTH-TOKEN"));
        JsonObject answer = new JsonObject();
        JsonObject payment = new JsonObject();
        answer.add("payment", payment);
        JsonObject instrument = call.json().getAsJsonObject("paymentInstrument");
        String card = server.cardKey.decrypt(instrument.get("creditCard").getAsString());
        Matcher details = CARD.matcher(card);
        String refusal = pending == null ? "TSC_AUTH" : !details.matches() ? "TSC_CARD" : null;
        if (refusal == null && server.data.getAsJsonArray("declinedCards").contains(new JsonPrimitive(details.group(1))))
        {
            refusal = "TSC_DECLINED";
        }
        answer.addProperty("success", refusal == null);
        if (refusal != null)
        {
            payment.addProperty("errorCode", refusal);
            return answer;
        }
        int amount = pending.get("amount").getAsInt();
        int surcharge = (int) Math.round(amount * surchargePercent(server.instrumentTypeNamed(instrument.get("creditCardType").getAsString())) / 100);
        JsonObject made = pay(pending.get("userId").getAsString(), pending.get("mailBoxContentId").getAsString(), amount, surcharge, null,
                "Card ending " + details.group(1).substring(details.group(1).length() - 4));
        payment.add("receiptNumber", made.get("receiptNumber"));
        payment.add("transactionReferenceNumber", made.get("transactionReferenceNumber"));
        payment.add("paymentAmount", made.get("paymentAmount"));
        payment.add("paymentInstrumentDescription", made.get("paymentInstrumentName"));
        payment.addProperty("paymentInstrumentDescriptionIntro", "Credit card");
        return answer;
    }

    /** A payment with a saved card or bank account the user holds. */
    private void payWithInstrument(StubCall call) throws IOException
    {
        JsonObject request = call.json();
        String instrumentId = request.getAsJsonObject("paymentInstrumentInfo").has("paymentInstrumentId")
                ? request.getAsJsonObject("paymentInstrumentInfo").get("paymentInstrumentId").getAsString() : null;
        JsonObject instrument = instrument(call.userId, instrumentId);
        if (instrument == null || bill(call, request.get("mailBoxContentId").getAsString()) == null)
        {
            call.send(400, StubCall.error("EC_PR_0001", "The payment instrument or the bill is unknown."));
            return;
        }
        int amount = Integer.parseInt(request.get("paymentAmount").getAsString());
        int surcharge = Integer.parseInt(request.get("surchargeAmount").getAsString());
        JsonObject made = pay(call.userId, request.get("mailBoxContentId").getAsString(), amount - (instrument.has("bsbNumber") ? 0 : surcharge), surcharge,
                request.get("mailBoxContentPostPaymentStatus").getAsString(), instrument.get("nickName").getAsString());
        JsonObject answer = made.deepCopy();
        answer.addProperty("paymentInstrumentDescription", instrument.get("nickName").getAsString());
        answer.addProperty("paymentInstrumentDescriptionIntro", instrument.has("bsbNumber") ? "Bank account" : "Credit card");
        call.send(200, answer);
    }

    private JsonObject instrument(String userId, String instrumentId)
    {
        for (JsonElement element : server.data.getAsJsonArray("paymentInstruments"))
        {
            JsonObject instrument = element.getAsJsonObject();
            if (instrument.get("userId").getAsString().equals(userId) && instrument.get("paymentInstrumentId").getAsString().equals(instrumentId))
            {
                return instrument;
            }
        }
        return null;
    }

    /**
     * Records a payment of the amount (in cents, less the surcharge) on the bill; the bill is then paid when the
     * status asked for says so, or, with none asked for, when the amount covers its total.
     */
    private JsonObject pay(String userId, String contentId, int amount, int surcharge, String status, String instrument)
    {
        JsonArray payments = server.data.getAsJsonArray("payments");
        JsonObject bill = MailboxStubServer.find(server.data.getAsJsonArray("bills"), "contentId", contentId);
        JsonObject payment = new JsonObject();
        payment.addProperty("userId", userId);
        payment.addProperty("mailBoxContentId", contentId);
        payment.addProperty("brandName", bill.get("brandName").getAsString());
        payment.addProperty("paymentAmount", String.valueOf(amount + surcharge));
        payment.addProperty("surchargeAmount", String.valueOf(surcharge));
        payment.addProperty("transactionDate", Instant.now().truncatedTo(ChronoUnit.MILLIS).toString());
        payment.addProperty("status", "Paid");
        payment.addProperty("receiptNumber", "R" + (100001 + payments.size()));
        payment.addProperty("transactionReferenceNumber", "T" + (500001 + payments.size()));
        if (instrument != null)
        {
            payment.addProperty("paymentInstrumentName", instrument);
        }
        payments.add(payment);
        if (status == null ? amount >= cents(bill) : status.equals("Paid"))
        {
            bill.addProperty("paymentStatus", "Paid");
        }
        return payment;
    }

    /**
     * Begins a payment through the user's internet banking: the transaction, kept in the data's "poliTransactions"
     * as "Initiated" until the bank reports it "Paid" or "Failed", and the bank's page to complete it on.
     */
    private JsonObject beginPoli(StubCall call)
    {
        JsonObject request = call.json();
        JsonObject bill = bill(call, request.get("mailboxContentId").getAsString());
        if (bill == null || !server.data.getAsJsonObject("jobTypes").getAsJsonArray(bill.get("jobTypeId").getAsString()).contains(new JsonPrimitive("6")))
        {
            throw new IllegalArgumentException("the bill can't be paid by internet banking");
        }
        JsonObject transaction = new JsonObject();
        transaction.addProperty("userId", call.userId);
        transaction.addProperty("transactionId", "poli-" + UUID.randomUUID());
        transaction.add("mailBoxContentId", bill.get("contentId"));
        transaction.addProperty("paymentAmount", String.valueOf(request.get("paymentAmount").getAsInt()));
        transaction.add("paymentStatus", request.get("paymentStatus"));
        transaction.addProperty("transactionStatus", "Initiated");
        server.data.getAsJsonArray("poliTransactions").add(transaction);
        JsonObject answer = new JsonObject();
        answer.add("transactionId", transaction.get("transactionId"));
        answer.addProperty("navigateToUrl", call.baseUrl() + "/poli/" + transaction.get("transactionId").getAsString());
        return answer;
    }

    /** The internet banking transaction; once the bank has reported it paid, the payment is made (once). */
    private JsonObject poliTransaction(StubCall call, String id)
    {
        for (JsonElement element : listOf(call, "poliTransactions", null, null).getAsJsonArray("poliTransactions"))
        {
            JsonObject transaction = element.getAsJsonObject();
            if (transaction.get("transactionId").getAsString().equals(id))
            {
                if (transaction.get("transactionStatus").getAsString().equals("Paid") && !transaction.has("receiptNumber"))
                {
                    JsonObject payment = pay(call.userId, transaction.get("mailBoxContentId").getAsString(), Integer.parseInt(transaction.get("paymentAmount").getAsString()), 0,
                            transaction.get("paymentStatus").getAsString(), "Internet banking");
                    transaction.add("receiptNumber", payment.get("receiptNumber"));
                    transaction.add("transactionDate", payment.get("transactionDate"));
                }
                if (!transaction.has("transactionDate"))
                {
                    transaction.addProperty("transactionDate", Instant.now().truncatedTo(ChronoUnit.MILLIS).toString());
                }
                return transaction;
            }
        }
        throw new IllegalArgumentException("no such transaction");
    }

    /**
     * A direct debit request for a bank account: with preview=true its service agreement as a page, made out to the
     * account; else the account, saved with the user's instruments.
     */
    private void directDebitRequest(StubCall call) throws IOException
    {
        JsonObject request = call.json();
        if (!request.get("bsb").getAsString().matches("\\d{6}") || request.get("accountNumber").getAsString().isEmpty())
        {
            call.send(400, StubCall.error("EC_PGI_0400", "The BSB or account number is not valid."));
            return;
        }
        if ("true".equals(call.query.get("preview")))
        {
            String page = server.data.get("directDebitAgreement").getAsString()
                    .replace("{accountName}", request.get("accountName").getAsString())
                    .replace("{bsb}", request.get("bsb").getAsString())
                    .replace("{accountNumber}", request.get("accountNumber").getAsString());
            call.send(200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject instrument = new JsonObject();
        instrument.addProperty("userId", call.userId);
        instrument.addProperty("paymentInstrumentId", "pi-" + UUID.randomUUID());
        instrument.addProperty("paymentInstrumentTypeName", "BankAccount");
        instrument.add("bsbNumber", request.get("bsb"));
        instrument.add("accountNumber", request.get("accountNumber"));
        instrument.add("accountName", request.get("accountName"));
        instrument.add("nickName", request.get("nickname"));
        instrument.add("givenName", request.get("givenName"));
        instrument.add("surname", request.get("surname"));
        instrument.addProperty("defaultInstrument", false);
        instrument.addProperty("status", "Active");
        server.data.getAsJsonArray("paymentInstruments").add(instrument);
        JsonObject answer = new JsonObject();
        answer.add("paymentInstrumentId", instrument.get("paymentInstrumentId"));
        call.send(200, answer);
    }

    /** The user's scheduled payments due between the start and end dates asked for (in milliseconds). */
    private JsonObject scheduled(StubCall call)
    {
        JsonObject answer = listOf(call, "scheduledPayments", null, null);
        JsonArray due = new JsonArray();
        for (JsonElement element : answer.getAsJsonArray("scheduledPayments"))
        {
            long date = OffsetDateTime.parse(element.getAsJsonObject().get("paymentScheduledDate").getAsString()).toInstant().toEpochMilli();
            if (Long.parseLong(call.query.get("startDate")) <= date && date <= Long.parseLong(call.query.get("endDate")))
            {
                due.add(element);
            }
        }
        answer.add("scheduledPayments", due);
        return answer;
    }

    /** Schedules a payment of the bill with a saved instrument, on the date asked for. */
    private JsonObject schedule(StubCall call)
    {
        JsonObject request = call.json();
        JsonObject instrument = instrument(call.userId, request.get("paymentInstrumentId").getAsString());
        if (instrument == null || bill(call, request.get("mailboxContentId").getAsString()) == null)
        {
            throw new IllegalArgumentException("unknown payment instrument or bill");
        }
        JsonObject scheduled = new JsonObject();
        scheduled.addProperty("userId", call.userId);
        scheduled.addProperty("paymentScheduleId", "sp-" + UUID.randomUUID());
        scheduled.add("mailboxContentId", request.get("mailboxContentId"));
        scheduled.addProperty("paymentAmount", Integer.parseInt(request.get("paymentAmount").getAsString()) / 100.0);
        scheduled.addProperty("status", "Scheduled");
        scheduled.add("paymentInstrumentId", request.get("paymentInstrumentId"));
        scheduled.addProperty("scheduledType", "OneOff");
        scheduled.add("paymentScheduledDate", request.get("paymentScheduledDate"));
        if (request.has("billerAccountNumber"))
        {
            scheduled.add("billerAccountNumber", request.get("billerAccountNumber"));
        }
        server.data.getAsJsonArray("scheduledPayments").add(scheduled);
        JsonObject answer = new JsonObject();
        answer.addProperty("receiptNumber", scheduled.get("paymentScheduleId").getAsString());
        answer.addProperty("transactionReferenceNumber", scheduled.get("paymentScheduleId").getAsString());
        answer.add("paymentInstrumentDescription", instrument.get("nickName"));
        answer.addProperty("paymentInstrumentDescriptionIntro", instrument.has("bsbNumber") ? "Bank account" : "Credit card");
        return answer;
    }

    private void cancelSchedule(StubCall call, String id) throws IOException
    {
        JsonArray scheduled = server.data.getAsJsonArray("scheduledPayments");
        for (int i = 0; i < scheduled.size(); i++)
        {
            JsonObject entry = scheduled.get(i).getAsJsonObject();
            if (entry.get("userId").getAsString().equals(call.userId) && entry.get("paymentScheduleId").getAsString().equals(id))
            {
                scheduled.remove(i);
                call.send(200, new JsonObject());
                return;
            }
        }
        call.send(404, StubCall.error("EC_PS_0404", "No such scheduled payment."));
    }
}
