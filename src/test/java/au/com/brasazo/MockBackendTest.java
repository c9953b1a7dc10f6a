package au.com.brasazo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import au.com.brasazo.models.Bill;
import au.com.brasazo.stub.MailboxStubServer;
import au.com.brasazo.ui.bill.BillSummaryFragment;
import au.com.brasazo.ui.docs.DocumentReaderActivity;
import au.com.brasazo.ui.login.LoginActivity;
import au.com.brasazo.ui.login.LoginFragment;
import au.com.brasazo.ui.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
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
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MockBackendTest
{
    static MailboxStubServer stub;

    @BeforeClass
    public static void startStub() throws Exception
    {
        stub = MailboxStubServer.start();
    }

    @AfterClass
    public static void stopStub()
    {
        stub.stop();
    }

    /** Starts the login screen and chooses the built-in mock backend, as its debug menu does. */
    static LoginFragment openLoginOnTheMock() throws InterruptedException
    {
        AppHost.connectWifi();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginFragment login = (LoginFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        View form = activity.findViewById(R.id.loginControlsFrame);
        AppHost.waitFor("the login form", () -> form.getVisibility() == View.VISIBLE);
        DataInvalidatedEvent useMock = new DataInvalidatedEvent();
        useMock.eventType = 3;
        useMock.flags = 4;
        useMock.contentId = "USE_LOCAL_MOCK";
        RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(MessageBus.class).post(useMock);
        return login;
    }

    static void logIn(LoginFragment login, String email, String password)
    {
        login.usernameText.setText(email);
        login.passwordText.setText(password);
        login.loginButton.performClick();
    }

    static MainActivity signInOnTheMock() throws InterruptedException
    {
        logIn(openLoginOnTheMock(), "test", "test");
        return Robolectric.buildActivity(MainActivity.class, AppHost.waitForStart(MainActivity.class)).setup().get();
    }

    /** The latest dialog of that type that is showing, if any. */
    static <T extends Dialog> T showing(Class<T> type)
    {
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
        logIn(login, "test", "wrong");
        AppHost.waitFor("the refusal", () -> showing(AlertDialog.class) != null && showing(ProgressDialog.class) == null);
        assertEquals("Unfortunately, your login details don't match. Please try again", shadowOf(showing(AlertDialog.class)).getMessage().toString());
        showing(AlertDialog.class).dismiss();
        logIn(login, "test", "test");
        AppHost.waitForStart(MainActivity.class);
    }

    @Test
    public void dashboardShowsTheMockData() throws Exception
    {
        LoginFragment login = openLoginOnTheMock();
        int requests = stub.requestCount;
        logIn(login, "test", "test");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppHost.waitForStart(MainActivity.class)).setup().get();
        ViewGroup bills = main.findViewById(R.id.bills_list);
        ViewGroup letters = main.findViewById(R.id.dashboard_documents_inbox_list);
        ViewGroup broadcasts = main.findViewById(R.id.broadcasts_list);
        AppHost.waitFor("the dashboard's lists", () -> bills.getChildCount() > 0 && letters.getChildCount() > 0);
        assertEquals("Bill", ((TextView) main.findViewById(R.id.greeting_text)).getText().toString());
        assertEquals(2, bills.getChildCount());
        assertTrue(MainScreenTest.texts(bills).contains("$120.50"));
        assertTrue(MainScreenTest.texts(letters).get(0).startsWith("Letter with a very long name."));
        assertEquals("The Digital Mailbox service is now online!", MainScreenTest.texts(broadcasts).get(0));
        assertEquals(requests, stub.requestCount);
    }

    /** Opens the mail screen from the side bar and waits for both of its lists. */
    static void openMail(MainActivity main) throws InterruptedException
    {
        AppHost.chooseFromSideBar(main, "Mail");
        AppHost.waitFor("the mail screen", () -> main.findViewById(R.id.documentsListView) != null);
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
        assertEquals("bill-1002", ((Bill) bills.getItemAtPosition(0)).contentId);
        shadowOf(bills).performItemClick(0);
        AppHost.waitFor("the bill", () -> main.getSupportFragmentManager().findFragmentByTag("Details") instanceof BillSummaryFragment);
        View bill = main.getSupportFragmentManager().findFragmentByTag("Details").getView();
        AppHost.waitFor("the bill's details", () -> MainScreenTest.shown(bill.findViewById(R.id.contentFrame)));
        List<String> texts = MainScreenTest.texts(bill);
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
}
