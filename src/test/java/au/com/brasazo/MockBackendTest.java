/*
 * Robolectric tests that switch the login screen to the app's built-in mock backend and check what
 * each screen shows from the mock's canned data. openLoginOnTheMock posts a DataInvalidatedEvent
 * on the injected MessageBus to make the switch. signInOnTheMock then logs in and builds the
 * MainActivity from the intent that started it. openMail and openSettingsTab navigate through the
 * side bar, and showing finds dialogs. AppHost drives logins, side-bar choices and waits,
 * MainScreenTest gathers texts and row counts, and several tests read fragment fields directly.
 */
package au.com.brasazo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import au.com.brasazo.models.Bill;
import au.com.brasazo.models.PaymentInstrument;
import au.com.brasazo.models.RewardsItemResponse;
import au.com.brasazo.ui.bill.BillSummaryFragment;
import au.com.brasazo.ui.docs.DocumentReaderActivity;
import au.com.brasazo.ui.login.LoginFragment;
import au.com.brasazo.ui.main.MainActivity;
import au.com.brasazo.ui.personalstorage.PersonalStorageFragment;
import au.com.brasazo.ui.providers.ProviderListFragment;
import au.com.brasazo.ui.settings.SettingsFragment;
import au.com.brasazo.ui.settings.fragments.NotificationsFragment;
import au.com.brasazo.ui.settings.fragments.RewardsFragment;
import au.com.brasazo.ui.settings.fragments.pi.PaymentInstrumentListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import roboguice.RoboGuice;

import unnamed.DataInvalidatedEvent;
import unnamed.MessageBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MockBackendTest extends AgainstStubServer
{
    /** Starts the login screen and chooses the built-in mock backend, as its debug menu does. */
    static LoginFragment openLoginOnTheMock() throws InterruptedException
    {
        LoginFragment login = AppHost.openLogin();
        DataInvalidatedEvent useMock = new DataInvalidatedEvent();
        useMock.eventType = 3;
        useMock.flags = 4;
        useMock.contentId = "USE_LOCAL_MOCK";
        // The bus is taken from the application's RoboGuice injector, the same injector the app's
        // classes come from. Posting the event on it is the only step that moves the login screen
        // onto the mock; the type and flags go out exactly as set above.
        RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(MessageBus.class).post(useMock);
        return login;
    }

    /**
     * Logs in with test/test and takes the intent that AppHost saw starting MainActivity.
     * Robolectric only records started activities, so the activity is built and set up from that
     * intent here before it is returned.
     */
    static MainActivity signInOnTheMock() throws InterruptedException
    {
        AppHost.logIn(openLoginOnTheMock(), "test", "test");
        return Robolectric.buildActivity(MainActivity.class, AppHost.waitForStart(MainActivity.class)).setup().get();
    }

    /** The latest dialog of that type that is showing, if any. */
    static <T extends Dialog> T showing(Class<T> type)
    {
        // Walks every dialog Robolectric has shown, in order, and keeps the last showing match, so
        // the newest one wins and null means none. The class is compared exactly, so subclasses
        // don't count: a ProgressDialog is an AlertDialog, yet showing(AlertDialog.class) skips
        // it.
        T found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs())
        {
            if (dialog.isShowing() && dialog.getClass() == type)
            {
                found = type.cast(dialog);
            }
        }
        return found;
    }

    @Test
    public void wrongPasswordLeavesTheFormUsable() throws Exception
    {
        LoginFragment login = openLoginOnTheMock();
        AppHost.logIn(login, "test", "wrong");
        // Because of the exact class match, the progress dialog is never taken for the refusal.
        // The condition holds only once an alert shows and no progress dialog does, that is, once
        // the login attempt has finished.
        AppHost.waitFor("the refusal", () -> showing(AlertDialog.class) != null && showing(ProgressDialog.class) == null);
        assertEquals("Unfortunately, your login details don't match. Please try again", shadowOf(showing(AlertDialog.class)).getMessage().toString());
        // The refusal is dismissed before the second attempt. A successful start of MainActivity
        // with the right password is then the proof that the form still works after a failure.
        showing(AlertDialog.class).dismiss();
        AppHost.logIn(login, "test", "test");
        AppHost.waitForStart(MainActivity.class);
    }

    @Test
    public void dashboardShowsTheMockData() throws Exception
    {
        LoginFragment login = openLoginOnTheMock();
        // The count is read after the mock is chosen and before logging in. The equality at the
        // end then requires that login and the whole dashboard load sent no request the stub
        // counted.
        int requests = stub.requestCount;
        AppHost.logIn(login, "test", "test");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppHost.waitForStart(MainActivity.class)).setup().get();
        AppHost.waitFor("the dashboard", () -> main.findViewById(R.id.bills_list) != null && main.findViewById(R.id.broadcasts_list) != null);
        ViewGroup bills = main.findViewById(R.id.bills_list);
        ViewGroup letters = main.findViewById(R.id.dashboard_documents_inbox_list);
        ViewGroup broadcasts = main.findViewById(R.id.broadcasts_list);
        // The bills and letters lists fill after their containers appear, so their first children
        // are awaited before any counts or texts are checked.
        AppHost.waitFor("the dashboard's lists", () -> bills.getChildCount() > 0 && letters.getChildCount() > 0);
        assertEquals("Bill", ((TextView) main.findViewById(R.id.greeting_text)).getText().toString());
        // Exactly two bill rows are expected, and one of them must show the amount checked next.
        assertEquals(2, bills.getChildCount());
        assertTrue(MainScreenTest.texts(bills).contains("$120.50"));
        assertTrue(MainScreenTest.texts(letters).get(0).startsWith("Letter with a very long name."));
        assertEquals("The Digital Mailbox service is now online!", MainScreenTest.texts(broadcasts).get(0));
        assertEquals(requests, stub.requestCount);
    }

    @Test
    public void mailboxActivityDatesTheMockNotifications() throws Exception
    {
        MainActivity main = signInOnTheMock();
        AppHost.chooseFromSideBar(main, "Mailbox Activity");
        AppHost.waitFor("the activity list", () -> main.findViewById(R.id.activity_frame_listview) != null
                && ((ListView) main.findViewById(R.id.activity_frame_listview)).getCount() > 0);
        ListView list = main.findViewById(R.id.activity_frame_listview);
        TextView date = null;
        // Rows are built fresh through the adapter with no recycled view, and the loop stops at
        // the first one that has a dateText. Rows without that view are passed over.
        for (int i = 0; date == null && i < list.getCount(); i++)
        {
            date = list.getAdapter().getView(i, null, list).findViewById(R.id.dateText);
        }
        assertEquals("11 Oct 2013", date.getText().toString());
    }

    /** Opens the mail screen from the side bar and waits for both of its lists. */
    static void openMail(MainActivity main) throws InterruptedException
    {
        AppHost.chooseFromSideBar(main, "Mail");
        AppHost.waitFor("the mail screen", () -> main.findViewById(R.id.documentsListView) != null);
        // Both lists are looked up once the letters list exists. Their rows are then awaited, so
        // callers can count and click them at once.
        ListView bills = main.findViewById(R.id.billsListView);
        ListView letters = main.findViewById(R.id.documentsListView);
        AppHost.waitFor("the mail lists", () -> MainScreenTest.rows(bills) > 0 && MainScreenTest.rows(letters) > 0);
    }

    @Test
    public void aBillFromTheMailShowsItsAsset() throws Exception
    {
        MainActivity main = signInOnTheMock();
        openMail(main);
        ListView bills = main.findViewById(R.id.billsListView);
        assertEquals(2, MainScreenTest.rows(bills));
        // The first bill row's model is read through the list, so the click below is known to open
        // bill-1002.
        assertEquals("bill-1002", ((Bill) bills.getItemAtPosition(0)).contentId);
        shadowOf(bills).performItemClick(0);
        // The bill opens as a fragment tagged "Details". Its content frame showing is what marks
        // the details as loaded.
        AppHost.waitFor("the bill", () -> main.getSupportFragmentManager().findFragmentByTag("Details") instanceof BillSummaryFragment);
        View bill = main.getSupportFragmentManager().findFragmentByTag("Details").getView();
        AppHost.waitFor("the bill's details", () -> MainScreenTest.shown(bill.findViewById(R.id.contentFrame)));
        List<String> texts = MainScreenTest.texts(bill);
        // The texts are gathered in view order, so the title is expected to be the first text of
        // the details view.
        assertEquals("Water bill", texts.get(0));
        assertTrue(texts.contains("$64.00"));
        assertTrue(texts.contains("7654321"));
    }

    @Test
    public void theMockLetterOpensAndItsContentIsNotYetMocked() throws Exception
    {
        MainActivity main = signInOnTheMock();
        openMail(main);
        ListView letters = main.findViewById(R.id.documentsListView);
        assertEquals(1, MainScreenTest.rows(letters));
        shadowOf(letters).performItemClick(0);
        Intent letter = AppHost.waitForStart(DocumentReaderActivity.class);
        assertEquals("456", letter.getStringExtra("contentId"));
        assertEquals("/documents/Au_itQ2bQHmhHirjw3cF1g/content", letter.getStringExtra("contentUrl"));
        // the mock's HTTP client answers no request: loading the letter's content throws
        RuntimeException thrown = assertThrows(RuntimeException.class, () -> Robolectric.buildActivity(DocumentReaderActivity.class, letter).setup());
        assertEquals("Mock method not yet implemented. Teach me how!", thrown.getMessage());
    }

    @Test
    public void providersShowTheBrandsAndServicesFromTheResources() throws Exception
    {
        MainActivity main = signInOnTheMock();
        AppHost.chooseFromSideBar(main, "Providers");
        AppHost.waitFor("the providers", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ProviderListFragment
                && MainScreenTest.texts(main.findViewById(R.id.content_frame)).contains("City Power"));
        List<String> texts = MainScreenTest.texts(main.findViewById(R.id.content_frame));
        // the connected brand, then those to connect
        assertTrue(texts.contains("Postal Service") && texts.indexOf("Postal Service") < texts.indexOf("City Power"));
        assertTrue(texts.contains("Harbour Water"));
        GridView grid = ((ProviderListFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame)).providerListView;
        // Only the grid's child views carry rendered text, so the loop searches them. Each child
        // maps to an adapter position by adding the first visible position: with first visible 0,
        // child 3 is position 3.
        for (int i = 0; i < grid.getChildCount(); i++)
        {
            if (MainScreenTest.texts(grid.getChildAt(i)).contains("Postal Service"))
            {
                int position = grid.getFirstVisiblePosition() + i;
                // Clicking with view, position and id goes through the grid's item click listener,
                // as a tap would.
                grid.performItemClick(grid.getChildAt(i), position, grid.getItemIdAtPosition(position));
            }
        }
        AppHost.waitFor("the provider", () -> main.getSupportFragmentManager().findFragmentByTag("ProviderDetails") != null
                && MainScreenTest.texts(main.getSupportFragmentManager().findFragmentByTag("ProviderDetails").getView()).contains("Home"));
        // the brand's details, and its service connected in the resources
        List<String> details = MainScreenTest.texts(main.getSupportFragmentManager().findFragmentByTag("ProviderDetails").getView());
        assertTrue(details.containsAll(Arrays.asList("Postal Service", "Letters and parcels.", "Home", "Active")));
    }

    @Test
    public void personalStorageListsTheCannedDocuments() throws Exception
    {
        MainActivity main = signInOnTheMock();
        AppHost.chooseFromSideBar(main, "Personal Storage");
        AppHost.waitFor("the storage", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PersonalStorageFragment);
        // The list is looked up inside the storage fragment's own view rather than the activity's.
        ListView files = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.listView);
        // a bill shows its service's name
        AppHost.waitFor("the files", () -> MainScreenTest.texts(files).contains("BrightwattElectricity"));
        assertTrue(MainScreenTest.texts(files).contains("$499.00"));
        assertTrue(MainScreenTest.texts(files).contains("Uploaded test bill"));
    }

    /** Opens Settings from the side bar and waits for the tab page of the given class. */
    static <T> T openSettingsTab(MainActivity main, int tab, Class<T> page) throws InterruptedException
    {
        AppHost.chooseFromSideBar(main, "Settings");
        AppHost.waitFor("the settings screen", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SettingsFragment);
        SettingsFragment settings = (SettingsFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ((ViewPager) settings.getView().findViewById(R.id.pager)).setCurrentItem(tab);
        // A lambda can't assign a local, so the one-element array carries the last lookup out of
        // the wait. That result is cast and returned once it is of the wanted class and has a
        // view.
        Object[] found = new Object[1];
        AppHost.waitFor(page.getSimpleName(), () -> page.isInstance(found[0] = settings.getChildFragmentManager().findFragmentByTag(SettingsFragment.TAG_PREFIX + tab))
                && ((Fragment) found[0]).getView() != null);
        return page.cast(found[0]);
    }

    @Test
    public void notificationsShowTheMockTypesChannels() throws Exception
    {
        // Across these tests, tab 1 holds the payment instruments, 2 the notifications and 3 the
        // rewards, as the classes passed in require.
        View page = openSettingsTab(signInOnTheMock(), 2, NotificationsFragment.class).getView();
        AppHost.waitFor("the notification choices", () -> MainScreenTest.shown(page.findViewById(R.id.content_frame)));
        // a bill's arrival has an email channel, a letter's has none, and the seven-day reminder has one
        assertTrue(((CheckBox) page.findViewById(R.id.newBillArrives)).isChecked());
        assertFalse(((CheckBox) page.findViewById(R.id.newLetterArrives)).isChecked());
        assertTrue(MainScreenTest.texts(page).contains("7 days before due date"));
    }

    @Test
    public void aReminderTheMockSendsNoEmailForIsRefusedInsteadOfSaved() throws Exception
    {
        MainActivity main = signInOnTheMock();
        NotificationsFragment notifications = openSettingsTab(main, 2, NotificationsFragment.class);
        AppHost.waitFor("the notification choices", () -> MainScreenTest.shown(notifications.getView().findViewById(R.id.content_frame)));
        // the screen takes changes a moment after it shows them
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(notifications.enableEvents);
        // the mock's fourteen-day reminder has no email channel, so choosing it can't be saved
        notifications.dueReminderSpinner.setSelection(2);
        // The test expects the spinner change alone, with no save button, to send the change and
        // bring up the refusal alert.
        AppHost.waitFor("the refusal", () -> AppHost.latestAlert() != null && AppHost.latestAlert().isShowing());
        assertEquals(main.getString(R.string.unable_to_update_settings), String.valueOf(shadowOf(AppHost.latestAlert()).getMessage()));
    }

    @Test
    public void rewardsListTheMockMembership() throws Exception
    {
        RewardsFragment rewards = openSettingsTab(signInOnTheMock(), 3, RewardsFragment.class);
        AppHost.waitFor("the rewards instructions", () -> rewards.getView().findViewById(R.id.loyalty_continue_button).isShown());
        rewards.getView().findViewById(R.id.loyalty_continue_button).performClick();
        // A count above one is what marks the memberships as loaded. Item 0 is then read as a
        // membership.
        AppHost.waitFor("the memberships", () -> rewards.sectionedRewardsItemAdapter.getCount() > 1);
        assertEquals("6447731164", ((RewardsItemResponse) rewards.sectionedRewardsItemAdapter.getItem(0)).membershipnumber);
    }

    @Test
    public void paymentInstrumentsStartEmptyOnTheMock() throws Exception
    {
        PaymentInstrumentListFragment list = openSettingsTab(signInOnTheMock(), 1, PaymentInstrumentListFragment.class);
        // The wait for the add entry's text comes first, so the loop below checks a loaded list
        // rather than an empty adapter.
        AppHost.waitFor("the instruments", () -> MainScreenTest.texts(list.getView()).contains("Add a card or bank account"));
        // the mock holds no saved card or account until one is added: the list offers only to add them
        for (int i = 0; i < list.sectionedPaymentInstrumentsAdapter.getCount(); i++)
        {
            // Every item must be one of the two add entries. Any saved card or account would fail
            // the assertion.
            PaymentInstrument item = (PaymentInstrument) list.sectionedPaymentInstrumentsAdapter.getItem(i);
            assertTrue(item.isAddCreditCardItem || item.isAddBankAccountItem);
        }
    }
}
