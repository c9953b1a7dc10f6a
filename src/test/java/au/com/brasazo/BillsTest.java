/*
 * Robolectric tests that run the bills flow end to end against the stub server. Each test signs
 * in, opens a bill from the mail screen, works its summary or payment screens through real clicks,
 * and then checks both the screen and the stub's JSON data. Most tests first copy a seeded bill
 * with newBill, so their changes stay off the seeded bills and off each other while the stub lives
 * for the whole class. Most waiting goes through this class's own waitFor, and the @After hook
 * drains the app's RequestQueue so that no answer spills into the next test.
 */
package au.com.brasazo;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import au.com.brasazo.models.Bill;
import au.com.brasazo.models.NotificationItem;
import au.com.brasazo.stub.MailboxStubServer;
import au.com.brasazo.ui.bill.BankAccountPaymentMethodFragment;
import au.com.brasazo.ui.bill.BillPaymentMethodFragment;
import au.com.brasazo.ui.bill.BillSummaryFragment;
import au.com.brasazo.ui.bill.CreditCardPaymentMethodFragment;
import au.com.brasazo.ui.bill.ReceiptFragment;
import au.com.brasazo.ui.common.DatePickerFragment;
import au.com.brasazo.ui.docs.DocumentReaderActivity;
import au.com.brasazo.ui.common.dialogs.AlertDialogFragment;
import au.com.brasazo.ui.common.dialogs.InputDialogFragment;
import au.com.brasazo.ui.main.MainActivity;
import au.com.brasazo.ui.views.ExpandableView;
import au.com.brasazo.ui.views.FieldTextView;
import au.com.brasazo.ui.views.TabContainerView;
import au.com.brasazo.ui.views.eula.EULAView;
import au.com.brasazo.ui.web.WebFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.NetworkClient;
import unnamed.NotificationMessageFormatter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import roboguice.RoboGuice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillsTest extends AgainstStubServer
{
    /**
     * As AppHost.waitFor, but runs a bounded number of the main looper's tasks each round: the payment screen's
     * amount fields (FieldTextView) post their layout again and again while they are hidden and unmeasured, so the
     * looper is never idle there.
     */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException
    {
        // The deadline is ten seconds from now. Because the condition is checked before the
        // deadline, a condition that becomes true in the last round still passes.
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (true)
        {
            // Runs at most 200 tasks a round, so a looper that never goes idle still hands control
            // back to check the condition and the deadline; a round runs fewer tasks when the
            // looper empties first.
            for (int i = 0; i < 200 && !looper.isIdle(); i++)
            {
                looper.runOneTask();
            }
            // The condition is checked after each batch, not after each task, so a state that
            // holds only between two tasks of one batch can be missed.
            if (condition.getAsBoolean())
            {
                return;
            }
            // Fails once the deadline has passed with the condition still false. The sleep that
            // follows gives the stub server and the queue's worker threads time to answer.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Lets the requests a test leaves running (a payment form's surcharge) answer within it; they would answer into the next test's start. */
    @After
    public void awaitRequestsLeftRunning() throws InterruptedException
    {
        // Reads the injected NetworkClient's requestQueue and that queue's current set by field
        // name, so renaming either field breaks this hook when it runs, not when it compiles.
        Object queue = ReflectionHelpers.getField(RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(NetworkClient.class), "requestQueue");
        Set<?> running = ReflectionHelpers.getField(queue, "current");
        // Reads the set under its own lock, because RequestQueue's threads change it under that
        // lock. The set empties only after each request's main-thread delivery has run, and this
        // waitFor is what drives those deliveries.
        waitFor("the requests left running", () -> {
            synchronized (running)
            {
                return running.isEmpty();
            }
        });
    }

    /** Signs in and opens the mail screen's bills list. */
    static MainActivity openBills() throws InterruptedException
    {
        MainActivity main = MainScreenTest.signIn();
        AppHost.chooseFromSideBar(main, "Mail");
        // Waits only for the list view to exist; openBill waits separately for its rows.
        AppHost.waitFor("the mail screen", () -> main.findViewById(R.id.billsListView) != null);
        return main;
    }

    /** Opens the bill with the id from the mail screen's bills list, and waits for its summary. */
    static BillSummaryFragment openBill(MainActivity main, String contentId) throws InterruptedException
    {
        // Also requires rows, since the list view can exist before the bills arrive from the stub.
        waitFor("the bills list", () -> main.findViewById(R.id.billsListView) != null && MainScreenTest.rows(main.findViewById(R.id.billsListView)) > 0);
        ListView bills = main.findViewById(R.id.billsListView);
        for (int i = 0; i < MainScreenTest.rows(bills); i++)
        {
            // Does not stop at the first match. When no row has the id, nothing is clicked and the
            // wait below times out with the bill's summary named.
            if (((Bill) bills.getItemAtPosition(i)).contentId.equals(contentId))
            {
                shadowOf(bills).performItemClick(i);
            }
        }
        BillSummaryFragment[] summary = new BillSummaryFragment[1];
        // The summary is found by its "Details" tag. It counts as shown only once its bill is
        // bound and its content frame is visible, not merely once the fragment has been added.
        waitFor("the bill's summary", () -> (summary[0] = (BillSummaryFragment) main.getSupportFragmentManager().findFragmentByTag("Details")) != null
                && summary[0].bill != null && summary[0].contentFrame.getVisibility() == View.VISIBLE);
        return summary[0];
    }

    /** An unpaid copy of the seeded bill, under a new id, that the test can change as it likes; returns its id. */
    static String newBill(String from)
    {
        // Edits the stub's live data in place. The copy is served from the next request on and
        // stays for the rest of the class, because the stub is started once per class.
        JsonArray bills = stub.data.getAsJsonArray("bills");
        for (int i = 0; i < bills.size(); i++)
        {
            if (bills.get(i).getAsJsonObject().get("contentId").getAsString().equals(from))
            {
                JsonObject copy = bills.get(i).getAsJsonObject().deepCopy();
                // The new id is the source id, a dash, and the array's size before the add; for
                // example, with three bills present, a copy of b-1 becomes b-1-3. Each call grows
                // the array by one, so two calls give different ids.
                copy.addProperty("contentId", from + "-" + bills.size());
                copy.addProperty("paymentStatus", "Unpaid");
                bills.add(copy);
                return copy.get("contentId").getAsString();
            }
        }
        // An unknown source id fails the test at once instead of returning a missing bill.
        throw new IllegalArgumentException(from);
    }

    /** The stub's bill with the id. */
    static JsonObject stubBill(String contentId)
    {
        for (JsonElement bill : stub.data.getAsJsonArray("bills"))
        {
            if (bill.getAsJsonObject().get("contentId").getAsString().equals(contentId))
            {
                return bill.getAsJsonObject();
            }
        }
        // Returns null for an unknown id, so a caller that chains get on the result fails with a
        // NullPointerException.
        return null;
    }

    /** The last payment the stub holds. */
    static JsonObject latestPayment()
    {
        JsonArray payments = stub.data.getAsJsonArray("payments");
        // Takes the last element as the newest payment; with no payments it throws
        // IndexOutOfBoundsException.
        return payments.get(payments.size() - 1).getAsJsonObject();
    }

    static String text(Fragment screen, int id)
    {
        // Throws ClassCastException when the view with the id is not a TextView, and
        // NullPointerException when the id is not in the fragment's view.
        return ((TextView) screen.getView().findViewById(id)).getText().toString();
    }

    /** The shown button with the text under the view. */
    static Button button(View view, String text)
    {
        // Matches the exact text and the view's own visibility, not its parents'. Returns null
        // when nothing matches, which several tests assert to prove a button is gone.
        return (Button) AppHost.find(view, found -> found instanceof Button && found.getVisibility() == View.VISIBLE && ((Button) found).getText().toString().equals(text));
    }

    /** Chooses Pay on the bill's summary and waits for the payment screen's methods. */
    static BillPaymentMethodFragment beginPayment(BillSummaryFragment summary) throws InterruptedException
    {
        // The Pay button is found by the label from the app's resources, so the test follows the
        // app's own string.
        button(summary.getView(), summary.getString(R.string.pay_button)).performClick();
        FragmentManager fragments = summary.getActivity().getSupportFragmentManager();
        BillPaymentMethodFragment[] payment = new BillPaymentMethodFragment[1];
        // Ready only once the credit card section exists and has a view, because enterNewCard
        // reaches into it straight away.
        waitFor("the payment methods", () -> (payment[0] = (BillPaymentMethodFragment) fragments.findFragmentByTag(BillPaymentMethodFragment.TAG)) != null
                && payment[0].mCreditCardFragment != null && payment[0].mCreditCardFragment.getView() != null);
        return payment[0];
    }

    /** Enters a new card on the payment screen. */
    static CreditCardPaymentMethodFragment enterNewCard(BillPaymentMethodFragment payment, String number, String month, String year, String cvv)
    {
        CreditCardPaymentMethodFragment card = (CreditCardPaymentMethodFragment) payment.mCreditCardFragment;
        // No wait follows this click; the fields are expected to be in place already from
        // beginPayment's wait.
        card.getView().findViewById(R.id.new_card_radiobutton).performClick();
        card.cardNumberEditText.setText(number);
        card.expMonthEditText.setText(month);
        card.yearEditText.setText(year);
        card.cvvEditText.setText(cvv);
        return card;
    }

    /** Chooses the bank account tab and opens its section. */
    static BankAccountPaymentMethodFragment chooseBankAccount(BillPaymentMethodFragment payment)
    {
        ViewGroup tabs = ((TabContainerView) payment.getView().findViewById(R.id.tabs_payment_method_view)).tabStrip;
        // Child 1 of the tab strip is taken as the bank account tab by position, so reordering the
        // tabs changes what this selects.
        tabs.getChildAt(1).performClick();
        BankAccountPaymentMethodFragment bank = (BankAccountPaymentMethodFragment) payment.mBankAccountFragment;
        // The section is opened through its touch target rather than through the expandable view
        // itself.
        ExpandableView.getTouchTarget(bank.getView().findViewById(R.id.bankExpandableView)).performClick();
        return bank;
    }

    static ReceiptFragment waitForReceipt(Fragment from) throws InterruptedException
    {
        ReceiptFragment[] receipt = new ReceiptFragment[1];
        // The receipt is found by its "PaymentReceived" tag and counts only once its view exists,
        // so callers can read its fields.
        waitFor("the receipt", () -> (receipt[0] = (ReceiptFragment) from.getActivity().getSupportFragmentManager().findFragmentByTag("PaymentReceived")) != null
                && receipt[0].getView() != null);
        return receipt[0];
    }

    @Test
    public void billSummaryShowsTheBillsDetails() throws Exception
    {
        // Opens seeded bill b-1 without copying it, since nothing here changes it; the expected
        // values come from the stub's seed data.
        BillSummaryFragment summary = openBill(openBills(), "b-1");
        assertEquals("Electricity bill", text(summary, R.id.titleText));
        assertEquals("$120.50", text(summary, R.id.amountText));
        assertEquals("Due 15 Jan 2027", text(summary, R.id.dueDateText));
        assertEquals("1234561", text(summary, R.id.accRefText));
        button(summary.getView(), "Saving energy this summer").performClick();
        // The bill's link opens the document reader, and its contentUrl extra points at the stub's
        // fixed port.
        Intent reader = AppHost.waitForStart(DocumentReaderActivity.class);
        assertEquals("http://127.0.0.1:" + MailboxStubServer.PORT + "/web/energy-tips.pdf", reader.getStringExtra("contentUrl"));
    }

    @Test
    public void markingABillPaidShowsItPaid() throws Exception
    {
        String bill = newBill("b-1");
        MainActivity main = openBills();
        BillSummaryFragment summary = openBill(main, bill);
        button(summary.getView(), summary.getString(R.string.mark_paid)).performClick();
        InputDialogFragment[] dialog = new InputDialogFragment[1];
        // The dialog fragment is added before its dialog exists, which is why the second check is
        // needed.
        waitFor("the mark paid dialog", () -> (dialog[0] = (InputDialogFragment) main.getSupportFragmentManager().findFragmentByTag("mark_paid_dialog")) != null && dialog[0].dialog != null);
        dialog[0].dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for the stub's status first and then for the summary to close; both must happen
        // before reopening the bill can show the new badge.
        waitFor("the bill marked paid", () -> "Paid".equals(stubBill(bill).get("paymentStatus").getAsString()));
        waitFor("the summary to close", () -> !summary.isAdded());
        assertTrue(text(openBill(main, bill), R.id.badgeTextView).startsWith("Paid "));
    }

    @Test
    public void aCommentIsAddedChangedAndDeleted() throws Exception
    {
        String bill = newBill("b-2");
        BillSummaryFragment summary = openBill(openBills(), bill);
        // Advances the looper clock by one second so that delayed tasks from the summary run
        // before the notes are typed; raiseTextChanged is then awaited as the sign that edits are
        // taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("the notes to take edits", () -> summary.raiseTextChanged);
        // Three saves on one bill: a new comment, that comment changed, and an empty note that
        // deletes it. Each save is checked against the stub's comment list, not the screen.
        saveNote(summary, "Pay before the holidays");
        waitFor("the comment", () -> comments(bill).equals(List.of("Pay before the holidays")));
        saveNote(summary, "Paid at the post office");
        waitFor("the changed comment", () -> comments(bill).equals(List.of("Paid at the post office")));
        saveNote(summary, "");
        waitFor("the comment deleted", () -> comments(bill).isEmpty());
    }

    @Test
    public void aBillTheUserUploadedGetsANewTitleAndNote() throws Exception
    {
        String bill = newBill("b-2");
        // Set on the stub bill before openBills, so the app reads the flag together with the bill.
        stubBill(bill).addProperty("userUpload", true);
        MainActivity main = openBills();
        BillSummaryFragment summary = openBill(main, bill);
        DocumentsTest.chooseMenuItem(main, R.id.action_edit);
        // The edit dialog comes from the summary's edit menu action and is found by its
        // "EDIT_DIALOG" tag.
        AlertDialog edit = DocumentsTest.dialog(main, "EDIT_DIALOG");
        ((TextView) edit.findViewById(R.id.editFileTitleText)).setText("Water bill (spring)");
        ((TextView) edit.findViewById(R.id.editFileNotesText)).setText("Shared with flatmates");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the new title", () -> text(summary, R.id.titleText).equals("Water bill (spring)"));
        assertEquals("Water bill (spring)", stubBill(bill).get("title").getAsString());
        // The new note is expected to be stored as the bill's only comment on the stub.
        assertEquals(List.of("Shared with flatmates"), comments(bill));
    }

    /** The comments the stub holds on the bill. */
    static List<String> comments(String contentId)
    {
        List<String> comments = new ArrayList<>();
        // A bill with no comments field gives an empty list, just as one with an empty comments
        // array does.
        if (stubBill(contentId).has("comments"))
        {
            for (JsonElement comment : stubBill(contentId).getAsJsonArray("comments"))
            {
                comments.add(comment.getAsJsonObject().get("comment").getAsString());
            }
        }
        return comments;
    }

    /** Types the note on the bill's summary and chooses Save in the action bar it brings up. */
    static void saveNote(BillSummaryFragment summary, String note) throws InterruptedException
    {
        summary.billNotesText.setText(note);
        // Typing brings up the action mode with a save item. The save is triggered through the
        // item's action view, and the action mode ending marks the save as done.
        waitFor("the save action", () -> summary.actionMode != null);
        summary.actionMode.getMenu().findItem(R.id.action_save).getActionView().performClick();
        waitFor("the save to finish", () -> summary.actionMode == null);
    }

    @Test
    public void mailboxActivityListsThePaymentsNewestFirst() throws Exception
    {
        MainActivity main = MainScreenTest.signIn();
        AppHost.chooseFromSideBar(main, "Mailbox Activity");
        // Waits for rows as well as the list view, since the activity arrives from the stub after
        // the screen opens.
        waitFor("the activity list", () -> main.findViewById(R.id.activity_frame_listview) != null
                && ((ListView) main.findViewById(R.id.activity_frame_listview)).getCount() > 0);
        ListView list = main.findViewById(R.id.activity_frame_listview);
        List<String> messages = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++)
        {
            NotificationItem item = (NotificationItem) list.getItemAtPosition(i);
            // Spacer rows only separate groups and carry no message.
            if (!item.isSpacer)
            {
                messages.add(NotificationMessageFormatter.formatMessage(main, item));
            }
        }
        List<JsonObject> payments = new ArrayList<>();
        for (JsonElement payment : stub.data.getAsJsonArray("payments"))
        {
            payments.add(payment.getAsJsonObject());
        }
        // Sorted by transactionDate, newest first. The dates are parsed as instants, so the order
        // does not depend on the strings' format.
        payments.sort(Comparator.comparing((JsonObject payment) -> Instant.parse(payment.get("transactionDate").getAsString())).reversed());
        List<String> expected = new ArrayList<>();
        for (JsonObject payment : payments)
        {
            // A payment with paymentTransactionType is one the user marked as paid; any other
            // payment is shown as completed to its brand.
            expected.add(payment.has("paymentTransactionType") ? "A bill was marked as paid." : "Your payment to " + payment.get("brandName").getAsString() + " is complete.");
        }
        assertEquals(expected, messages);
    }

    @Test
    public void aScheduledPaymentIsShownOnTheBillUntilCancelled() throws Exception
    {
        String bill = newBill("b-1");
        MainActivity main = openBills();
        BillPaymentMethodFragment payment = beginPayment(openBill(main, bill));
        payment.getView().findViewById(R.id.payment_calendar_container).performClick();
        DatePickerFragment[] picker = new DatePickerFragment[1];
        waitFor("the date picker", () -> (picker[0] = (DatePickerFragment) main.getSupportFragmentManager().findFragmentByTag(DatePickerFragment.TAG)) != null
                && picker[0].getDialog() != null);
        // Always five days after the day the test runs, so the chosen date is in the future.
        LocalDate date = LocalDate.now().plusDays(5);
        DatePickerDialog dialog = (DatePickerDialog) picker[0].getDialog();
        // DatePickerDialog counts months from zero while LocalDate counts from one; for example,
        // March is passed as 2.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        waitFor("the payment date", () -> ((TextView) payment.getView().findViewById(R.id.payment_date_text)).getText().toString()
                .equals(date.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))));
        payment.getView().findViewById(R.id.pay_button).performClick();
        ReceiptFragment receipt = waitForReceipt(payment);
        assertEquals("Your payment has been scheduled.", text(receipt, R.id.tick_text));
        assertEquals("Scheduled for " + date.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)),
                text(receipt, R.id.date_pay_text_view) + " " + text(receipt, R.id.date_paid_text));
        // Closing the receipt returns to the bills list, where openBill finds the bill again.
        receipt.getView().findViewById(R.id.btn_store_button).performClick();
        BillSummaryFragment summary = openBill(main, bill);
        assertEquals("Scheduled " + date.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)), text(summary, R.id.badgeTextView));
        button(summary.getView(), "Cancel scheduled payment").performClick();
        AlertDialogFragment[] confirm = new AlertDialogFragment[1];
        waitFor("the confirmation", () -> (confirm[0] = (AlertDialogFragment) main.getSupportFragmentManager().findFragmentByTag("cancel_schedule_dialog")) != null
                && confirm[0].mDialog != null);
        confirm[0].mDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Expects the stub to hold no scheduled payment at all after the cancel, so the seed data
        // must have none of its own.
        waitFor("the payment cancelled", () -> stub.data.getAsJsonArray("scheduledPayments").size() == 0);
        // Unscheduled means no badge, no cancel button, and the Pay button shown again.
        waitFor("the bill shown unscheduled", () -> summary.getView().findViewById(R.id.badgeTextView).getVisibility() == View.GONE
                && button(summary.getView(), "Cancel scheduled payment") == null && button(summary.getView(), summary.getString(R.string.pay_button)) != null);
    }

    @Test
    public void aBadCardNumberIsRefusedBeforeAnythingIsSent() throws Exception
    {
        String bill = newBill("b-2");
        BillPaymentMethodFragment payment = beginPayment(openBill(openBills(), bill));
        // A card number that the app's own check rejects.
        CreditCardPaymentMethodFragment card = enterNewCard(payment, "4111111111111112", "12", "29", "123");
        // Lets any surcharge request started by the card entry finish first, so the count taken
        // next covers only what Pay sends.
        awaitRequestsLeftRunning();
        int requests = stub.requestCount;
        payment.getView().findViewById(R.id.pay_button).performClick();
        waitFor("the error", () -> AppHost.latestAlert() != null && AppHost.latestAlert().isShowing());
        assertTrue(shadowOf(AppHost.latestAlert()).getMessage().toString().contains(" - Card number is not valid"));
        // The field in error is marked with the tag in_error.
        assertEquals("in_error", card.cardNumberEditText.getTag());
        // The count is unchanged from before the click, which proves no request reached the stub.
        assertEquals(requests, stub.requestCount);
    }

    @Test
    public void aCardOfATypeTheBillDoesNotAcceptIsRefused() throws Exception
    {
        // the electricity bill's job type takes Visa and MasterCard, not American Express
        String bill = newBill("b-1");
        BillPaymentMethodFragment payment = beginPayment(openBill(openBills(), bill));
        enterNewCard(payment, "378282246310005", "12", "29", "1234");
        payment.getView().findViewById(R.id.pay_button).performClick();
        waitFor("the error", () -> AppHost.latestAlert() != null && AppHost.latestAlert().isShowing());
        assertTrue(shadowOf(AppHost.latestAlert()).getMessage().toString().contains(payment.getString(R.string.invalid_cardtype_selected)));
    }

    @Test
    public void aPartPaymentOfABillThatTakesItsExactAmountBreaksItsPaymentRules() throws Exception
    {
        String bill = newBill("b-2");
        // Makes the stub bill accept only its exact amount, so the part payment of 10.00 below
        // breaks that rule.
        stubBill(bill).addProperty("paymentRules", "payExactAmount");
        BillPaymentMethodFragment payment = beginPayment(openBill(openBills(), bill));
        ((CreditCardPaymentMethodFragment) payment.mCreditCardFragment).partialPaymentEditText.setText("10.00");
        payment.getView().findViewById(R.id.pay_button).performClick();
        AlertDialogFragment[] failure = new AlertDialogFragment[1];
        waitFor("the refusal", () -> (failure[0] = (AlertDialogFragment) payment.getActivity().getSupportFragmentManager().findFragmentByTag("paymentFailureDialog")) != null
                && failure[0].mDialog != null);
        // The app's fixed failure text, a blank line, then the reason; the line breaks are \r\n.
        assertEquals("Unfortunately your payment could not be processed.\r\n\r\nPlease pay exact amount.", shadowOf(failure[0].mDialog).getMessage().toString());
    }

    @Test
    public void aCardTheBankDeclinesIsShownAsARefusedPayment() throws Exception
    {
        String bill = newBill("b-2");
        BillPaymentMethodFragment payment = beginPayment(openBill(openBills(), bill));
        enterNewCard(payment, "4000000000000002", "12", "29", "123");
        // The payment count before paying, so the check below can show that the declined card
        // added none.
        int payments = stub.data.getAsJsonArray("payments").size();
        payment.getView().findViewById(R.id.pay_button).performClick();
        AlertDialogFragment[] failure = new AlertDialogFragment[1];
        waitFor("the refusal", () -> (failure[0] = (AlertDialogFragment) payment.getActivity().getSupportFragmentManager().findFragmentByTag("paymentFailureDialog")) != null
                && failure[0].mDialog != null);
        assertEquals("Unfortunately your payment could not be processed.\r\n\r\nYour card was declined by its bank.", shadowOf(failure[0].mDialog).getMessage().toString());
        assertEquals(payments, stub.data.getAsJsonArray("payments").size());
        assertEquals("Unpaid", stubBill(bill).get("paymentStatus").getAsString());
    }

    @Test
    public void aPartPaidBillIsMarkedPaidWhenTheReceiptsBoxIsLeftTickedAndNotWhenUnticked() throws Exception
    {
        String ticked = newBill("b-2");
        // Two copies of one bill, one for each case, so the first payment cannot affect the
        // second.
        String unticked = newBill("b-2");
        MainActivity main = openBills();
        for (String bill : List.of(ticked, unticked))
        {
            BillPaymentMethodFragment payment = beginPayment(openBill(main, bill));
            ((CreditCardPaymentMethodFragment) payment.mCreditCardFragment).partialPaymentEditText.setText("10.00");
            payment.getView().findViewById(R.id.pay_button).performClick();
            ReceiptFragment receipt = waitForReceipt(payment);
            CheckBox markAsPaid = receipt.getView().findViewById(R.id.checkboxMarkAsPaid);
            // The box starts ticked after a part payment; only the unticked case clicks it off.
            assertTrue(markAsPaid.isChecked());
            if (bill.equals(unticked))
            {
                markAsPaid.performClick();
            }
            receipt.getView().findViewById(R.id.btn_store_button).performClick();
            // Waits for the receipt to close before the next bill is opened from the list.
            waitFor("the receipt to close", () -> !receipt.isAdded());
        }
        assertEquals("Paid", stubBill(ticked).get("paymentStatus").getAsString());
        assertEquals("Unpaid", stubBill(unticked).get("paymentStatus").getAsString());
    }

    /** Pays the bill by internet banking: waits for the bank's page, and returns its web view. */
    static WebView payByInternetBanking(BillPaymentMethodFragment payment) throws InterruptedException
    {
        ((TabContainerView) payment.getView().findViewById(R.id.tabs_payment_method_view)).tabStrip.getChildAt(1).performClick();
        // Pays from tab 1; the bank's page then opens in a WebFragment found by its tag.
        payment.getView().findViewById(R.id.pay_button).performClick();
        WebFragment[] bank = new WebFragment[1];
        waitFor("the bank's page", () -> (bank[0] = (WebFragment) payment.getActivity().getSupportFragmentManager().findFragmentByTag("poliPayment")) != null
                && bank[0].getView() != null);
        return bank[0].getView().findViewById(R.id.web_view);
    }

    /**
     * Follows the link with the text on the bank's page, as the web view does, handing the address it ends on to the app's
     * client (the web view asks it about each one it loads; the app watches for the success page); returns the bank's page.
     */
    static String chooseOnBanksPage(WebView page, String link) throws IOException
    {
        // The page's address is the one the web view last loaded, and its HTML is fetched directly
        // from the stub at that address.
        URL bank = new URL(shadowOf(page).getLastLoadedUrl());
        String html = new String(bank.openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The link must be written exactly as <a href='...'>text</a> with single quotes, and the
        // link text is used as a regular expression.
        Matcher href = Pattern.compile("<a href='([^']*)'>" + link + "</a>").matcher(html);
        assertTrue(href.find());
        // Resolved against the page's address and then read, so the connection follows any
        // redirects; getURL afterwards gives the address it ended on.
        URLConnection followed = new URL(bank, href.group(1)).openConnection();
        followed.getInputStream().close();
        // Only the final address is handed to the client, not the addresses passed on the way.
        shadowOf(page).getWebViewClient().shouldInterceptRequest(page, followed.getURL().toString());
        // Returns the bank page's HTML, not that of the followed link.
        return html;
    }

    @Test
    public void payingByInternetBankingOpensTheBanksPageAndShowsTheReceiptOnceTheBankHasPaid() throws Exception
    {
        String bill = newBill("b-1");
        BillPaymentMethodFragment payment = beginPayment(openBill(openBills(), bill));
        WebView page = payByInternetBanking(payment);
        JsonArray transactions = stub.data.getAsJsonArray("poliTransactions");
        // The transaction the app just began is the stub's last one.
        JsonObject transaction = transactions.get(transactions.size() - 1).getAsJsonObject();
        assertEquals("http://127.0.0.1:" + MailboxStubServer.PORT + "/poli/" + transaction.get("transactionId").getAsString(), shadowOf(page).getLastLoadedUrl());
        // The bank's page states the bill's amount and its biller as the stub serves them.
        assertTrue(chooseOnBanksPage(page, "Pay").contains("Pay $120.50 to City Power."));
        ReceiptFragment receipt = waitForReceipt(payment);
        assertTrue(MainScreenTest.covers(receipt, payment.getView()));
        assertEquals("Paid", stubBill(bill).get("paymentStatus").getAsString());
        // The stored payment carries the bank transaction's receipt number.
        assertEquals(transaction.get("receiptNumber"), latestPayment().get("receiptNumber"));
        assertEquals("Receipt", receipt.getActivity().getTitle().toString());
        assertEquals("Your payment has been processed.", text(receipt, R.id.tick_text));
    }

    @Test
    public void anInternetBankingPaymentTheBankRefusesIsShownAsFailed() throws Exception
    {
        String bill = newBill("b-1");
        BillPaymentMethodFragment payment = beginPayment(openBill(openBills(), bill));
        chooseOnBanksPage(payByInternetBanking(payment), "Cancel");
        AlertDialogFragment[] failure = new AlertDialogFragment[1];
        waitFor("the refusal", () -> (failure[0] = (AlertDialogFragment) payment.getActivity().getSupportFragmentManager().findFragmentByTag("paymentFailureDialog")) != null
                && failure[0].mDialog != null);
        // Cancelling on the bank's page is expected to show the failure dialog and leave the bill
        // unpaid.
        assertEquals("The internet banking payment failed.", shadowOf(failure[0].mDialog).getMessage().toString());
        assertEquals("Unpaid", stubBill(bill).get("paymentStatus").getAsString());
    }

    @Test
    public void anInternetBankingPaymentOfNothingIsRefusedBeforeAnythingIsSent() throws Exception
    {
        String bill = newBill("b-1");
        BillPaymentMethodFragment payment = beginPayment(openBill(openBills(), bill));
        ((TabContainerView) payment.getView().findViewById(R.id.tabs_payment_method_view)).tabStrip.getChildAt(1).performClick();
        ((BankAccountPaymentMethodFragment) payment.mBankAccountFragment).partialPaymentEditText.setText("0.00");
        // The transaction count before the click; if it is unchanged afterwards, no transaction
        // was begun.
        int begun = stub.data.getAsJsonArray("poliTransactions").size();
        payment.getView().findViewById(R.id.pay_button).performClick();
        // Waits for an alert titled Error specifically, not just any alert that is showing.
        waitFor("the refusal", () -> AppHost.latestAlert() != null && AppHost.latestAlert().isShowing()
                && "Error".equals(String.valueOf(shadowOf(AppHost.latestAlert()).getTitle())));
        assertTrue(String.valueOf(shadowOf(AppHost.latestAlert()).getMessage()).contains("Amount to pay"));
        assertEquals(begun, stub.data.getAsJsonArray("poliTransactions").size());
        // No bank page was opened either.
        assertEquals(null, payment.getActivity().getSupportFragmentManager().findFragmentByTag("poliPayment"));
    }

    @Test
    public void payingByASavedBankAccountShowsTheReceipt() throws Exception
    {
        String bill = newBill("b-1");
        BillPaymentMethodFragment payment = beginPayment(openBill(openBills(), bill));
        chooseBankAccount(payment);
        payment.getView().findViewById(R.id.pay_button).performClick();
        ReceiptFragment receipt = waitForReceipt(payment);
        assertTrue(MainScreenTest.covers(receipt, payment.getView()));
        assertEquals(latestPayment().get("receiptNumber").getAsString(), ((TextView) receipt.getView().findViewById(R.id.receipt_number_text)).getText().toString());
        assertEquals("Savings account", latestPayment().get("paymentInstrumentName").getAsString());
        // Amounts reach the stub in cents: $120.50 is sent as 12050.
        assertEquals("12050", latestPayment().get("paymentAmount").getAsString());
        assertEquals("Paid", stubBill(bill).get("paymentStatus").getAsString());
    }

    @Test
    public void anAmountTypedFromItsPointIsPaidByASavedBankAccount() throws Exception
    {
        String bill = newBill("b-1");
        BillPaymentMethodFragment payment = beginPayment(openBill(openBills(), bill));
        EditText amount = chooseBankAccount(payment).partialPaymentEditText;
        amount.setText("");
        // Typed one key at a time, starting with the point, so .50 must be read as fifty cents and
        // sent as 50.
        for (String key : new String[] {".", "5", "0"})
        {
            amount.append(key);
        }
        payment.getView().findViewById(R.id.pay_button).performClick();
        waitForReceipt(payment);
        assertEquals("50", latestPayment().get("paymentAmount").getAsString());
    }

    @Test
    public void aBillOfThousandsPaidByASavedBankAccountIsPaidInFullOnceItsAmountIsShownAsDollars() throws Exception
    {
        String bill = newBill("b-1");
        for (JsonElement value : stubBill(bill).getAsJsonArray("contentValues"))
        {
            if (value.getAsJsonObject().get("name").getAsString().equals("TotalAmount"))
            {
                // Raises the copied bill's total to 1234.56 before the app loads it.
                value.getAsJsonObject().addProperty("value", "1234.56");
            }
        }
        BillPaymentMethodFragment payment = beginPayment(openBill(openBills(), bill));
        // leaving the amount field shows it as dollars, "$1,234.56"
        EditText amount = chooseBankAccount(payment).partialPaymentEditText;
        amount.requestFocus();
        // Requesting focus and then clearing it counts as leaving the field.
        amount.clearFocus();
        payment.getView().findViewById(R.id.pay_button).performClick();
        waitForReceipt(payment);
        // The full amount in cents, so the shown $1,234.56 was read back whole and not cut at the
        // comma.
        assertEquals("123456", latestPayment().get("paymentAmount").getAsString());
        assertEquals("Paid", stubBill(bill).get("paymentStatus").getAsString());
    }

    @Test
    public void aBillListsTheBillItReplacedWhichOpensAsReplaced() throws Exception
    {
        String bill = newBill("b-2");
        // A second copy stands in as the replaced bill. A deep copy of it goes into the new bill's
        // supersededDocs, so later edits to the stub's bill do not reach the embedded one.
        JsonObject replaced = stubBill(newBill("b-2"));
        replaced.addProperty("isSuperseded", true);
        replaced.addProperty("title", "Water bill (first issue)");
        JsonArray supersededDocs = new JsonArray();
        supersededDocs.add(replaced.deepCopy());
        stubBill(bill).add("supersededDocs", supersededDocs);
        MainActivity main = openBills();
        BillSummaryFragment summary = openBill(main, bill);
        summary.supersededBillButton.performClick();
        shadowOf(summary.supersededBillListView).performItemClick(0);
        BillSummaryFragment[] old = new BillSummaryFragment[1];
        // The replaced bill opens in the same container, so the wait looks up the fragment by the
        // summary's id until a different instance with a bound bill is showing.
        waitFor("the replaced bill", () -> (old[0] = (BillSummaryFragment) main.getSupportFragmentManager().findFragmentById(summary.getId())) != summary
                && old[0] != null && old[0].bill != null && old[0].contentFrame.getVisibility() == View.VISIBLE);
        assertEquals("Water bill (first issue)", text(old[0], R.id.titleText));
        assertEquals(summary.getString(R.string.superseded_no_payment), text(old[0], R.id.extraMessageText));
        // A replaced bill has no Pay button.
        assertEquals(null, button(old[0].getView(), summary.getString(R.string.pay_button)));
    }

    @Test
    public void anOverdueBillShowsItsAmountInRed() throws Exception
    {
        String bill = newBill("b-1");
        // A due date that the test expects the app to treat as overdue.
        stubBill(bill).addProperty("dateDue", "2026-01-15T00:00:00.000Z");
        BillSummaryFragment summary = openBill(openBills(), bill);
        assertEquals("Due 15 Jan 2026", text(summary, R.id.dueDateText));
        assertEquals(summary.getResources().getColor(R.color.red), ((TextView) summary.getView().findViewById(R.id.amountText)).getCurrentTextColor());
    }

    @Test
    public void payingByANewBankAccountShowsItsDirectDebitTermsAndSavesIt() throws Exception
    {
        String bill = newBill("b-1");
        BillPaymentMethodFragment payment = beginPayment(openBill(openBills(), bill));
        View bank = chooseBankAccount(payment).getView();
        bank.findViewById(R.id.newAccountRadioBtn).performClick();
        ((TextView) bank.findViewById(R.id.bsbEditText)).setText("062001");
        ((TextView) bank.findViewById(R.id.accountNumberEditText)).setText("87654321");
        ((TextView) bank.findViewById(R.id.accountNameEditText)).setText("J Citizen");
        EULAView eula = bank.findViewById(R.id.bankAccountEulaView);
        // Clicking the terms text opens them in a fragment tagged DDRSA, whose web view is given
        // the terms as data with the new account's details filled in.
        eula.textView.performClick();
        Fragment[] terms = new Fragment[1];
        waitFor("the direct debit terms", () -> (terms[0] = payment.getActivity().getSupportFragmentManager().findFragmentByTag("DDRSA")) != null && terms[0].getView() != null);
        assertTrue(shadowOf((WebView) terms[0].getView().findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("J Citizen (BSB 062001, account 87654321)"));
        // Back closes the terms; the box is ticked only after that.
        payment.getActivity().onBackPressed();
        waitFor("the terms closed", () -> !terms[0].isAdded());
        eula.findViewById(R.id.id_checkbox).performClick();
        payment.getView().findViewById(R.id.pay_button).performClick();
        waitForReceipt(payment);
        JsonArray instruments = stub.data.getAsJsonArray("paymentInstruments");
        // The new account is saved on the stub, named by the last three digits of its number.
        assertEquals("Bank Account ...321", instruments.get(instruments.size() - 1).getAsJsonObject().get("nickName").getAsString());
        assertEquals("Paid", stubBill(bill).get("paymentStatus").getAsString());
    }

    @Test
    public void payingByANewCardShowsTheReceiptAndTheBillPaid() throws Exception
    {
        String bill = newBill("b-2");
        MainActivity main = openBills();
        BillPaymentMethodFragment payment = beginPayment(openBill(main, bill));
        CreditCardPaymentMethodFragment card = enterNewCard(payment, "4111111111111111", "12", "29", "123");
        // a Visa card's surcharge is 1% of the amount, worked out as the amount is entered
        card.partialPaymentEditText.setText("64.00");
        FieldTextView surcharge = card.getView().findViewById(R.id.surchargeText);
        // The surcharge field appears only once the app has the surcharge for the amount.
        waitFor("the surcharge", () -> surcharge.getVisibility() == View.VISIBLE);
        assertEquals("$0.64", surcharge.editText.getText().toString());
        payment.getView().findViewById(R.id.pay_button).performClick();
        ReceiptFragment receipt = waitForReceipt(payment);
        String receiptNumber = latestPayment().get("receiptNumber").getAsString();
        assertEquals(receiptNumber, text(receipt, R.id.receipt_number_text));
        assertEquals("Your payment has been processed.", text(receipt, R.id.tick_text));
        // Amount plus surcharge: 64.00 + 0.64 = 64.64.
        assertEquals("Total amount paid $64.64", text(receipt, R.id.total_text) + " " + text(receipt, R.id.total_paid_text));
        assertEquals("Credit card Card ending 1111", text(receipt, R.id.payment_type_value) + " " + text(receipt, R.id.payment_card_value));
        receipt.getView().findViewById(R.id.btn_store_button).performClick();
        BillSummaryFragment paid = openBill(main, bill);
        // Reopening the paid bill shows its Paid badge and receipt number, and no Pay button.
        assertTrue(text(paid, R.id.badgeTextView).startsWith("Paid "));
        assertEquals(receiptNumber, text(paid, R.id.receiptNumText));
        assertEquals(null, button(paid.getView(), paid.getString(R.string.pay_button)));
    }

    @Test
    public void aNewCardWithAOneDigitExpiryMonthPaysTheBill() throws Exception
    {
        String bill = newBill("b-2");
        BillPaymentMethodFragment payment = beginPayment(openBill(openBills(), bill));
        // The expiry month is typed as a single digit, 7, with no leading zero.
        enterNewCard(payment, "4111111111111111", "7", "29", "123");
        payment.getView().findViewById(R.id.pay_button).performClick();
        ReceiptFragment receipt = waitForReceipt(payment);
        assertEquals("Your payment has been processed.", text(receipt, R.id.tick_text));
        assertEquals("Paid", stubBill(bill).get("paymentStatus").getAsString());
    }

    @Test
    public void aCardSurchargeIsShownToTheCent() throws Exception
    {
        String bill = newBill("b-2");
        BillPaymentMethodFragment payment = beginPayment(openBill(openBills(), bill));
        CreditCardPaymentMethodFragment card = enterNewCard(payment, "4111111111111111", "12", "29", "123");
        // Waits for surcharge requests started during the card entry, so the value read below
        // belongs to this amount.
        awaitRequestsLeftRunning();
        // 1% of $53.00, which the server sends as 0.53
        card.partialPaymentEditText.setText("53.00");
        FieldTextView surcharge = card.getView().findViewById(R.id.surchargeText);
        // Also waits for a value other than $0.64, the surcharge on 64.00, so a value left from
        // that amount is not taken for this one.
        waitFor("the surcharge", () -> surcharge.getVisibility() == View.VISIBLE && !"$0.64".equals(surcharge.editText.getText().toString()));
        assertEquals("$0.53", surcharge.editText.getText().toString());
    }
}
