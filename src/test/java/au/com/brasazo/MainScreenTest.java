package au.com.brasazo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import au.com.brasazo.stub.MailboxStubServer;
import au.com.brasazo.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest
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

    /** The texts of the shown text views under the view, in layout order. */
    static List<String> texts(View view)
    {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE)
        {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
        {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static MainActivity signIn() throws InterruptedException
    {
        return AppHost.signIn("jane@example.com", "Secret123");
    }

    @Test
    public void dashboardShowsTheUsersBillsLettersAndBroadcasts() throws Exception
    {
        MainActivity main = signIn();
        ViewGroup bills = main.findViewById(R.id.bills_list);
        ViewGroup letters = main.findViewById(R.id.dashboard_documents_inbox_list);
        ViewGroup broadcasts = main.findViewById(R.id.broadcasts_list);
        AppHost.waitFor("the dashboard's lists", () -> bills.getChildCount() > 0 && letters.getChildCount() > 0 && broadcasts.getChildCount() > 0);
        assertEquals(5, bills.getChildCount());
        assertTrue(texts(bills).contains("$120.50"));
        assertEquals(4, letters.getChildCount());
        assertEquals("Welcome to your mailbox", texts(letters).get(0));
        // the third broadcast was turned off long ago
        assertEquals(2, broadcasts.getChildCount());
        assertTrue(texts(broadcasts).contains("New: pay your bills by card."));
    }

    @Test
    public void mailShowsTheBillsAndLettersLists() throws Exception
    {
        MainActivity main = signIn();
        AppHost.chooseFromSideBar(main, "Mail");
        AppHost.waitFor("the mail screen", () -> main.findViewById(R.id.documentsListView) != null);
        ListView bills = main.findViewById(R.id.billsListView);
        ListView letters = main.findViewById(R.id.documentsListView);
        AppHost.waitFor("the mail lists", () -> rows(bills) > 0 && rows(letters) > 0);
        assertEquals(5, rows(bills));
        assertEquals("Water", texts(bills).get(0));
        assertEquals(4, rows(letters));
        assertTrue(texts(letters).contains("Water saving tips"));
    }

    /** The rows of the list's adapter, without its footer. */
    static int rows(ListView list)
    {
        return list.getCount() - list.getFooterViewsCount();
    }
}
