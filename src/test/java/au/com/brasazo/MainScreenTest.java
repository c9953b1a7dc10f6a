/*
 * Robolectric tests that drive the signed-in main screen against the stub server. Each test signs
 * a seeded user in through AppHost, waits for fragments and lists that fill in asynchronously,
 * then clicks, pulls or picks menu items and checks what is on screen. Static helpers read the
 * view tree (visible texts, adapter rows, visibility, covering), fake a pull-down gesture, and
 * reach nested mail fragments and the filter dialog. Tests that take the stub service down, or add
 * data to it, undo that in a finally block so a failed assertion does not leave the stub changed
 * for later tests.
 */
package au.com.brasazo;

import android.app.AlertDialog;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import au.com.brasazo.models.Letter;
import au.com.brasazo.stub.StubMail;
import au.com.brasazo.ui.bill.BillSummaryFragment;
import au.com.brasazo.ui.common.dialogs.ItemListDialogFragment;
import au.com.brasazo.ui.dashboard.DashboardFragment;
import au.com.brasazo.ui.docs.DocumentReaderActivity;
import au.com.brasazo.ui.help.HelpFragment;
import au.com.brasazo.ui.mail.MailFragment;
import au.com.brasazo.ui.mail.fragments.BillsFragment;
import au.com.brasazo.ui.mail.fragments.DocumentsFragment;
import au.com.brasazo.ui.main.MainActivity;
import au.com.brasazo.ui.personalstorage.PersonalStorageFragment;
import au.com.brasazo.ui.providers.ProviderDetailsFragment;
import au.com.brasazo.ui.providers.ProviderListFragment;
import au.com.brasazo.ui.recent.AccountHistoryFragment;
import au.com.brasazo.ui.settings.SettingsFragment;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

import unnamed.TabletUIController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs on the JVM under Robolectric; the stub field used below is inherited from the
 * AgainstStubServer base.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AgainstStubServer
{
    /** The texts of the shown text views under the view, in layout order. */
    static List<String> texts(View view)
    {
        List<String> texts = new ArrayList<>();
        // Only this view's own flag is checked at each step, so a hidden or gone group drops all
        // text beneath it, even from children marked visible.
        if (view.getVisibility() != View.VISIBLE)
        {
            return texts;
        }
        // Empty text views are skipped, so blank labels never take a place and shift the indexes
        // that tests read with get(0).
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
        {
            texts.add(((TextView) view).getText().toString());
        }
        // The walk is depth first, in child index order, with a group's own text first: a group
        // holding "A" and a group of "B" and "C" yields [A, B, C].
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The rows of the list's adapter, without its footer. */
    static int rows(ListView list)
    {
        // getCount includes footer views such as a load-more row, so they are subtracted: five
        // bills with one footer give 6 - 1 = 5.
        return list.getCount() - list.getFooterViewsCount();
    }

    /**
     * The row must hold a Letter from the adapter, or the cast fails; callers pass only positions
     * below rows(letters).
     */
    static String title(ListView letters, int row)
    {
        return ((Letter) letters.getItemAtPosition(row)).title;
    }

    static boolean shown(View view)
    {
        // Checks only the view's own flag, not its ancestors, unlike isShown used in covers.
        return view.getVisibility() == View.VISIBLE;
    }

    /** Whether the fragment's screen shows over the whole of the old view, opaque and taking the touches there. */
    static boolean covers(Fragment screen, View old)
    {
        // support-v4 holds the fragment's own view in a frame of its own
        View root = ((ViewGroup) screen.getView()).getChildAt(0);
        // Both rectangles are filled by getGlobalVisibleRect in window coordinates, so the two
        // views can be compared even though they sit in different parents.
        Rect over = new Rect();
        Rect under = new Rect();
        // Each test short-circuits in turn: the root must be visible up its whole ancestor chain,
        // clickable so touches stop there instead of reaching the old view, and opaque so nothing
        // shows through. The background null check guards getOpacity. getGlobalVisibleRect returns
        // false when nothing is visible, which fails the check. Example: over (0,0,480,800)
        // contains under (0,100,480,800).
        return root.isShown() && root.isClickable() && root.getBackground() != null && root.getBackground().getOpacity() == PixelFormat.OPAQUE
                && root.getGlobalVisibleRect(over) && old.getGlobalVisibleRect(under) && over.contains(under);
    }

    /** Pulls the layout's content down from its top, as a finger does. */
    static void pull(PullToRefreshLayout layout)
    {
        // All three events share one down time, which is how the views tell that the events belong
        // to a single gesture.
        long now = SystemClock.uptimeMillis();
        // Down at y 10, move and up at y 400, a 390 pixel drag. The events are dispatched
        // synchronously on the test thread, so the layout has reacted by the time this returns.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 10, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 10, 400, 0));
    }

    /** Signs Jane in and waits for her dashboard's lists to be laid out. */
    static MainActivity signIn() throws InterruptedException
    {
        // The credentials of a seeded stub user that has bills, letters and broadcasts.
        MainActivity main = AppHost.signIn("jane@example.com", "Secret123");
        // Only waits for both lists to exist. Their rows may still be loading, so callers wait
        // again for children.
        AppHost.waitFor("the dashboard", () -> main.findViewById(R.id.bills_list) != null && main.findViewById(R.id.dashboard_documents_inbox_list) != null);
        return main;
    }

    /** Opens the mail screen from the side bar and waits for both of its lists. */
    static MailFragment openMail(MainActivity main) throws InterruptedException
    {
        AppHost.chooseFromSideBar(main, "Mail");
        // findViewById returns null until the mail layout is inflated, so the lists are looked up
        // only after this wait.
        AppHost.waitFor("the mail screen", () -> main.findViewById(R.id.documentsListView) != null);
        // The lists are captured once, so the next wait polls the same objects.
        ListView bills = main.findViewById(R.id.billsListView);
        ListView letters = main.findViewById(R.id.documentsListView);
        // Both adapters must hold real rows, not just a footer, before a test reads them.
        AppHost.waitFor("the mail lists", () -> rows(bills) > 0 && rows(letters) > 0);
        // The mail screen is registered under the tag "Mail"; the bills and letters pages are its
        // child fragments.
        return (MailFragment) main.getSupportFragmentManager().findFragmentByTag("Mail");
    }

    static <T> T child(MailFragment mail, Class<T> type)
    {
        // Returns the first matching child in the manager's list order. A null entry is passed
        // over because isInstance is false for null.
        for (Object fragment : mail.getChildFragmentManager().getFragments())
        {
            if (type.isInstance(fragment))
            {
                return type.cast(fragment);
            }
        }
        // Fails the test with the missing fragment's type name instead of returning null.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Chooses the brand from the mail screen's filter menu. */
    static void filterBy(MainActivity main, String brand) throws InterruptedException
    {
        // The PopupMenu only supplies an empty Menu for the activity to fill; its anchor is not
        // used here.
        Menu menu = new PopupMenu(main, main.findViewById(R.id.billsListView)).getMenu();
        // Has the activity fill the menu as it would for the options panel, so menu.findItem finds
        // action_filter.
        main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.action_filter));
        // Selecting the item shows the filter as a dialog fragment tagged "DIALOG_FILTER", added
        // asynchronously, hence the wait.
        AppHost.waitFor("the filter", () -> main.getSupportFragmentManager().findFragmentByTag("DIALOG_FILTER") != null);
        AlertDialog dialog = (AlertDialog) ((ItemListDialogFragment) main.getSupportFragmentManager().findFragmentByTag("DIALOG_FILTER")).getDialog();
        // The dialog's items in their shown order. The brand must match an item's text exactly,
        // since a missing one gives index -1.
        List<CharSequence> brands = Arrays.asList(shadowOf(dialog).getItems());
        shadowOf(dialog).clickOnItem(brands.indexOf(brand));
    }

    @Test
    public void dashboardShowsTheUsersBillsLettersAndBroadcasts() throws Exception
    {
        MainActivity main = signIn();
        ViewGroup bills = main.findViewById(R.id.bills_list);
        ViewGroup letters = main.findViewById(R.id.dashboard_documents_inbox_list);
        ViewGroup broadcasts = main.findViewById(R.id.broadcasts_list);
        // All three lists fill asynchronously and independently, so the wait needs every one to
        // have children before any count is read.
        AppHost.waitFor("the dashboard's lists", () -> bills.getChildCount() > 0 && letters.getChildCount() > 0 && broadcasts.getChildCount() > 0);
        assertEquals("Jane", ((TextView) main.findViewById(R.id.greeting_text)).getText().toString());
        // The counts match the seeded stub data for this user: five bills, four letters and two
        // live broadcasts.
        assertEquals(5, bills.getChildCount());
        assertTrue(texts(bills).contains("$120.50"));
        assertEquals(4, letters.getChildCount());
        assertEquals("Welcome to your mailbox", texts(letters).get(0));
        // the third broadcast was turned off long ago
        assertEquals(2, broadcasts.getChildCount());
        assertTrue(texts(broadcasts).contains("New: pay your bills by card."));
    }

    @Test
    public void dashboardItemsAndLinksOpenTheirScreens() throws Exception
    {
        MainActivity main = signIn();
        ViewGroup bills = main.findViewById(R.id.bills_list);
        ViewGroup letters = main.findViewById(R.id.dashboard_documents_inbox_list);
        AppHost.waitFor("the dashboard's lists", () -> bills.getChildCount() > 0 && letters.getChildCount() > 0);
        // The dashboard's view is captured before the click, so covers later compares the details
        // with what lay under them.
        View dashboard = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        // The first dashboard bill row holds the bill with contentId b-4.
        bills.getChildAt(0).performClick();
        AppHost.waitFor("the bill", () -> main.getSupportFragmentManager().findFragmentByTag("Details") instanceof BillSummaryFragment);
        assertEquals("b-4", main.getSupportFragmentManager().findFragmentByTag("Details").getArguments().getString("contentId"));
        assertTrue(covers(main.getSupportFragmentManager().findFragmentByTag("Details"), dashboard));
        // Back pops the details fragment; isShown then confirms the dashboard is visible again up
        // its ancestor chain.
        main.onBackPressed();
        AppHost.waitFor("the dashboard", () -> main.getSupportFragmentManager().findFragmentByTag("Details") == null);
        assertTrue(bills.isShown());

        letters.getChildAt(1).performClick();
        // A letter opens in a separate activity instead of a fragment; waitForStart returns the
        // intent that launched it.
        assertEquals("l-2", AppHost.waitForStart(DocumentReaderActivity.class).getStringExtra("contentId"));
        ((View) letters.getParent()).findViewById(R.id.dashboard_view_more).performClick();
        AppHost.waitFor("the letters", () -> main.getSupportFragmentManager().findFragmentByTag("Mail-Letters") != null && main.findViewById(R.id.pager) != null);
        // The mail pager opens on its second page, index 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void pullingTheDashboardDownReloadsIt() throws Exception
    {
        MainActivity main = signIn();
        AppHost.waitFor("the dashboard", () -> main.findViewById(R.id.dashboard_documents_inbox_list) != null
                && ((ViewGroup) main.findViewById(R.id.dashboard_documents_inbox_list)).getChildCount() > 0);
        // The list is captured before the pull so the wait below can tell a rebuilt list from the
        // old one.
        ViewGroup letters = main.findViewById(R.id.dashboard_documents_inbox_list);
        pull(main.findViewById(R.id.ptr_layout));
        // The loading frame shows right after the synchronous gesture, before the stub answers.
        assertTrue(shown(main.findViewById(R.id.loading_frame)));
        // The reload replaces the dashboard's views, so the wait needs a different list object:
        // the old list already had 4 rows and would pass a count check alone.
        AppHost.waitFor("the reloaded dashboard", () -> main.findViewById(R.id.dashboard_documents_inbox_list) != letters
                && ((ViewGroup) main.findViewById(R.id.dashboard_documents_inbox_list)).getChildCount() == 4);
        assertFalse(shown(main.findViewById(R.id.loading_frame)));
    }

    @Test
    public void broadcastsCollapseExpandAndAreDismissed() throws Exception
    {
        MainActivity main = signIn();
        ViewGroup broadcasts = main.findViewById(R.id.broadcasts_list);
        AppHost.waitFor("the broadcasts", () -> broadcasts.getChildCount() == 2);
        View close = main.findViewById(R.id.broadcasts_close);
        // new broadcasts open the pane
        assertTrue(shown(broadcasts));
        close.performClick();
        // Idling the main looper for a second runs the posted steps of the collapse before
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shown(broadcasts));
        close.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shown(broadcasts));

        // The first press on a broadcast's link area reveals its Dismiss control, so the visible
        // texts are exactly the message and "Dismiss".
        broadcasts.getChildAt(0).findViewById(R.id.buttonLinkLayout).performClick();
        assertEquals(Arrays.asList("New: pay your bills by card.", "Dismiss"), texts(broadcasts));
        // A second press on the same control dismisses, after which the whole broadcasts frame is
        // hidden.
        broadcasts.getChildAt(0).findViewById(R.id.buttonLinkLayout).performClick();
        assertFalse(shown(main.findViewById(R.id.broadcasts_frame)));
    }

    @Test
    public void failedLoadsShowTheErrorAndRetryLoadsAgain() throws Exception
    {
        // The service is down before sign-in, so the first dashboard load fails.
        StubMail.setServiceDown(stub, true);
        try
        {
            MainActivity main = AppHost.signIn("jane@example.com", "Secret123");
            AppHost.waitFor("the dashboard's error", () -> main.findViewById(R.id.error_frame) != null && shown(main.findViewById(R.id.error_frame)));
            View error = main.findViewById(R.id.error_frame);
            assertTrue(texts(error).contains("Could not load your dashboard"));
            // The service is brought back before retry, so the retried load succeeds.
            StubMail.setServiceDown(stub, false);
            main.findViewById(R.id.retry_button).performClick();
            AppHost.waitFor("the dashboard", () -> main.findViewById(R.id.bills_list) != null && ((ViewGroup) main.findViewById(R.id.bills_list)).getChildCount() == 5);
            // The same error view, captured earlier, must now be hidden.
            assertFalse(shown(error));

            // Down again, so both mail pages fail their first load.
            StubMail.setServiceDown(stub, true);
            AppHost.chooseFromSideBar(main, "Mail");
            AppHost.waitFor("the mail screen", () -> main.findViewById(R.id.documentsListView) != null);
            MailFragment mail = (MailFragment) main.getSupportFragmentManager().findFragmentByTag("Mail");
            // Both pages use the ids errorFrame and retryButton, so each page's view is searched
            // on its own; main.findViewById would find only one of them.
            View billsPage = child(mail, BillsFragment.class).getView();
            View lettersPage = child(mail, DocumentsFragment.class).getView();
            AppHost.waitFor("the lists' errors", () -> shown(billsPage.findViewById(R.id.errorFrame)) && shown(lettersPage.findViewById(R.id.errorFrame)));
            assertTrue(texts(billsPage).contains("Could not load your bills"));
            assertTrue(texts(lettersPage).contains("Could not load your letters"));
            StubMail.setServiceDown(stub, false);
            // Only the letters page is retried, so only its error must clear.
            lettersPage.findViewById(R.id.retryButton).performClick();
            AppHost.waitFor("the letters", () -> rows(lettersPage.findViewById(R.id.documentsListView)) == 4);
            assertFalse(shown(lettersPage.findViewById(R.id.errorFrame)));
        }
        finally
        {
            // Restores the service even when an assertion failed.
            StubMail.setServiceDown(stub, false);
        }
    }

    @Test
    public void aDashboardThatFailedLoadsAgainWhenTheScreenIsRecreated() throws Exception
    {
        StubMail.setServiceDown(stub, true);
        try
        {
            // Signs in through the login screen without a host-built activity, so the test holds a
            // controller it can recreate.
            AppHost.logIn(AppHost.openLogin(), "jane@example.com", "Secret123");
            // The intent that started MainActivity is replayed through a controller; setup runs
            // create, start and resume.
            ActivityController<MainActivity> device = Robolectric.buildActivity(MainActivity.class, AppHost.waitForStart(MainActivity.class)).setup();
            MainActivity main = device.get();
            AppHost.waitFor("the dashboard's error", () -> main.findViewById(R.id.error_frame) != null && shown(main.findViewById(R.id.error_frame)));
            StubMail.setServiceDown(stub, false);
            // recreate destroys the activity and builds a new one as a configuration change does.
            // With the service up, the new dashboard must load its five bills instead of keeping
            // the error.
            MainActivity again = device.recreate().get();
            AppHost.waitFor("the recreated dashboard", () -> again.findViewById(R.id.bills_list) != null && ((ViewGroup) again.findViewById(R.id.bills_list)).getChildCount() == 5);
        }
        finally
        {
            StubMail.setServiceDown(stub, false);
        }
    }

    @Test
    public void mailListsThatFailedLoadAgainWhenTheScreenIsRecreated() throws Exception
    {
        StubMail.setServiceDown(stub, true);
        try
        {
            AppHost.logIn(AppHost.openLogin(), "jane@example.com", "Secret123");
            ActivityController<MainActivity> device = Robolectric.buildActivity(MainActivity.class, AppHost.waitForStart(MainActivity.class)).setup();
            MainActivity main = device.get();
            AppHost.chooseFromSideBar(main, "Mail");
            AppHost.waitFor("the mail screen", () -> main.findViewById(R.id.documentsListView) != null);
            MailFragment mail = (MailFragment) main.getSupportFragmentManager().findFragmentByTag("Mail");
            View billsPage = child(mail, BillsFragment.class).getView();
            View lettersPage = child(mail, DocumentsFragment.class).getView();
            AppHost.waitFor("the lists' errors", () -> shown(billsPage.findViewById(R.id.errorFrame)) && shown(lettersPage.findViewById(R.id.errorFrame)));
            StubMail.setServiceDown(stub, false);
            // After recreation the mail lists must load again: five bills and four letters, not
            // the errors shown before.
            MainActivity again = device.recreate().get();
            AppHost.waitFor("the recreated mail lists", () -> again.findViewById(R.id.documentsListView) != null
                    && rows(again.findViewById(R.id.billsListView)) == 5 && rows(again.findViewById(R.id.documentsListView)) == 4);
        }
        finally
        {
            StubMail.setServiceDown(stub, false);
        }
    }

    @Test
    public void newUserSeesTheEmptyStates() throws Exception
    {
        // A seeded user with no providers and no mail.
        MainActivity main = AppHost.signIn("sam@example.com", "Secret123");
        AppHost.waitFor("the welcome", () -> main.findViewById(R.id.greeting_text) != null);
        // The new user's greeting differs from the greeting the first user sees.
        assertEquals("Welcome Sam", ((TextView) main.findViewById(R.id.greeting_text)).getText().toString());
        AppHost.chooseFromSideBar(main, "Mail");
        AppHost.waitFor("the mail screen", () -> main.findViewById(R.id.noProvidersView) != null);
        View noProviders = main.findViewById(R.id.noProvidersView);
        View noLetters = main.findViewById(R.id.noDocumentsView);
        AppHost.waitFor("the empty lists", () -> shown(noProviders) && shown(noLetters));
        assertTrue(texts(noProviders).contains("You have not connected any providers"));
        // The bills list is hidden while the no-providers view stands in for it.
        assertFalse(shown(main.findViewById(R.id.billsListView)));
    }

    @Test
    public void firstUseDashboardModulesLeaveWithItWhenAnotherSectionOpens() throws Exception
    {
        MainActivity main = AppHost.signIn("sam@example.com", "Secret123");
        // The first-use modules fill welcome_broadcast_overview; the wait needs children, not just
        // the container.
        AppHost.waitFor("the first-use modules", () -> main.findViewById(R.id.welcome_broadcast_overview) != null
                && ((ViewGroup) main.findViewById(R.id.welcome_broadcast_overview)).getChildCount() > 0);
        AppHost.chooseFromSideBar(main, "Mail");
        AppHost.waitFor("the mail screen", () -> main.findViewById(R.id.noProvidersView) != null);
        // After another section opens, no fragment in the activity's manager still claims that
        // container.
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.welcome_broadcast_overview));
    }

    @Test
    public void aProviderChosenOnTheWelcomeDashboardOpensOverItUntilBack() throws Exception
    {
        MainActivity main = AppHost.signIn("sam@example.com", "Secret123");
        AppHost.waitFor("the providers", () -> main.findViewById(R.id.grid_providers) != null && ((GridView) main.findViewById(R.id.grid_providers)).getCount() > 0);
        GridView providers = main.findViewById(R.id.grid_providers);
        View dashboard = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        // The shadow calls the grid's item-click listener for position 0, as a tap on the first
        // provider would.
        shadowOf(providers).performItemClick(0);
        // Provider details go into the dashboard's fragment_dashboard_recycler_viewholder
        // container, not the secondary frame.
        AppHost.waitFor("the provider's details", () -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_dashboard_recycler_viewholder) instanceof ProviderDetailsFragment);
        assertTrue(covers(main.getSupportFragmentManager().findFragmentById(R.id.fragment_dashboard_recycler_viewholder), dashboard));
        main.onBackPressed();
        // Back removes the details, leaving the container empty.
        AppHost.waitFor("the dashboard", () -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_dashboard_recycler_viewholder) == null);
        assertTrue(providers.isShown());
    }

    @Test
    public void mailShowsTheBillsAndLettersLists() throws Exception
    {
        MainActivity main = signIn();
        openMail(main);
        ListView bills = main.findViewById(R.id.billsListView);
        ListView letters = main.findViewById(R.id.documentsListView);
        assertEquals(5, rows(bills));
        // The first visible text in the bills list is its first row's provider name.
        assertEquals("Water", texts(bills).get(0));
        assertEquals(4, rows(letters));
        assertTrue(texts(letters).contains("Water saving tips"));
    }

    @Test
    public void choosingMailOpensIt() throws Exception
    {
        MainActivity main = signIn();
        openMail(main);
        ListView bills = main.findViewById(R.id.billsListView);
        // Row 0 of the mail bills list is the same b-4 bill as the first dashboard row.
        shadowOf(bills).performItemClick(0);
        AppHost.waitFor("the bill", () -> main.getSupportFragmentManager().findFragmentByTag("Details") instanceof BillSummaryFragment);
        assertEquals("b-4", main.getSupportFragmentManager().findFragmentByTag("Details").getArguments().getString("contentId"));
        // On a phone the details show in the secondary frame.
        assertTrue(shown(main.findViewById(R.id.secondary_content_frame)));
        main.onBackPressed();
        assertTrue(shown(main.findViewById(R.id.content_frame)));

        ListView letters = main.findViewById(R.id.documentsListView);
        shadowOf(letters).performItemClick(0);
        // The first letter row starts the reader with l-1.
        assertEquals("l-1", AppHost.waitForStart(DocumentReaderActivity.class).getStringExtra("contentId"));
    }

    @Test
    public void filterNarrowsTheMailListsUntilCleared() throws Exception
    {
        MainActivity main = signIn();
        openMail(main);
        ListView bills = main.findViewById(R.id.billsListView);
        ListView letters = main.findViewById(R.id.documentsListView);
        filterBy(main, "City Power");
        // For that brand the stub holds three bills and two letters.
        AppHost.waitFor("the narrowed lists", () -> rows(bills) == 3 && rows(letters) == 2);
        assertEquals("Filter: Showing City Power only.", ((TextView) main.findViewById(R.id.mail_filter_text)).getText().toString());
        assertTrue(texts(letters).contains("Price change notice"));

        main.findViewById(R.id.mail_filter_clear_button).performClick();
        AppHost.waitFor("the whole lists", () -> rows(bills) == 5 && rows(letters) == 4);
        // Clearing restores all rows and hides the filter panel.
        assertFalse(shown(main.findViewById(R.id.mail_filter_panel)));
    }

    @Test
    public void afterAClearedFilterAPullShowsALetterTheServerGained() throws Exception
    {
        MainActivity main = signIn();
        MailFragment mail = openMail(main);
        ListView letters = main.findViewById(R.id.documentsListView);
        filterBy(main, "City Power");
        AppHost.waitFor("the narrowed letters", () -> rows(letters) == 2);
        main.findViewById(R.id.mail_filter_clear_button).performClick();
        AppHost.waitFor("the whole letters", () -> rows(letters) == 4);
        // A deep copy of a seeded letter gives the new entry every field a letter needs; only its
        // id and title are changed.
        JsonObject gained = stub.data.getAsJsonArray("letters").get(0).getAsJsonObject().deepCopy();
        gained.addProperty("contentId", "l-5");
        gained.addProperty("title", "Your annual summary");
        // The letter is added to the stub's data only after the filter is cleared, so only the
        // pull below can bring it in.
        stub.data.getAsJsonArray("letters").add(gained);
        try
        {
            pull(child(mail, DocumentsFragment.class).getView().findViewById(R.id.ptr_layout));
            AppHost.waitFor("the gained letter", () -> rows(letters) == 5 && texts(letters).contains("Your annual summary"));
        }
        finally
        {
            // Removes the added letter from the stub's data even if the wait failed.
            stub.data.getAsJsonArray("letters").remove(gained);
        }
    }

    @Test
    public void pullToRefreshLoadsByPagesAndTheListEndLoadsMore() throws Exception
    {
        MainActivity main = signIn();
        MailFragment mail = openMail(main);
        BillsFragment billsPage = child(mail, BillsFragment.class);
        DocumentsFragment lettersPage = child(mail, DocumentsFragment.class);
        // the client asks for pages of 9999; pages of 2 show the paging with the few seeded entries
        billsPage.pageSize = 2;
        lettersPage.pageSize = 2;
        ListView bills = main.findViewById(R.id.billsListView);
        ListView letters = main.findViewById(R.id.documentsListView);
        AppHost.waitFor("the first load", () -> rows(bills) == 5 && rows(letters) == 4);
        // Each pull reloads its list from the first page with the smaller page size.
        pull(billsPage.getView().findViewById(R.id.ptr_layout));
        pull(lettersPage.getView().findViewById(R.id.ptr_layout));
        // showing the last rows of each page asks for the next one, until a page comes back empty
        AppHost.waitFor("all pages", () -> rows(bills) == 5 && rows(letters) == 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // a refresh that one list's load sets off in the other may still be running: wait for it to end
        AppHost.waitFor("all pages, once", () -> rows(bills) == 5 && rows(letters) == 4);
        // Titles in order confirm the pages were appended in sequence, with no page repeated or
        // skipped.
        assertEquals(Arrays.asList("Welcome to your mailbox", "Price change notice", "Water saving tips", "Your new account"),
                Arrays.asList(title(letters, 0), title(letters, 1), title(letters, 2), title(letters, 3)));
    }

    @Test
    public void sideBarOpensEachSectionAndBackReturnsHome() throws Exception
    {
        MainActivity main = signIn();
        // Each pair holds the side bar label and the fragment class expected in content_frame;
        // Home comes last, so the loop ends on the dashboard.
        Object[][] sections = {{"Mail", MailFragment.class}, {"Personal Storage", PersonalStorageFragment.class},
            {"Providers", ProviderListFragment.class}, {"Mailbox Activity", AccountHistoryFragment.class},
            {"Settings", SettingsFragment.class}, {"Help", HelpFragment.class}, {"Home", DashboardFragment.class}};
        for (Object[] section : sections)
        {
            AppHost.chooseFromSideBar(main, (String) section[0]);
            AppHost.waitFor((String) section[0], () -> ((Class<?>) section[1]).isInstance(main.getSupportFragmentManager().findFragmentById(R.id.content_frame)));
        }
        // Mail then Settings without waiting between them; a section replaces the one before it
        // rather than stacking.
        AppHost.chooseFromSideBar(main, "Mail");
        AppHost.chooseFromSideBar(main, "Settings");
        AppHost.waitFor("settings", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SettingsFragment);
        // a section replaces the one before it, so back returns home, and back from home leaves
        main.onBackPressed();
        // Runs the pending fragment transaction from back before content_frame is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DashboardFragment);
        main.onBackPressed();
        // Back from home finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    @Config(qualifiers = "w960dp-h600dp")
    public void onATabletTheBillOpensBesideTheList() throws Exception
    {
        MainActivity main = signIn();
        assertTrue(main.getUIController() instanceof TabletUIController);
        openMail(main);
        shadowOf((ListView) main.findViewById(R.id.billsListView)).performItemClick(1);
        AppHost.waitFor("the bill", () -> main.getSupportFragmentManager().findFragmentByTag("Details") instanceof BillSummaryFragment);
        // On a tablet the list and the bill show side by side.
        assertTrue(shown(main.findViewById(R.id.content_frame)) && shown(main.findViewById(R.id.secondary_content_frame)));
        // The navigation drawer is hidden while a bill is open.
        assertFalse(shown(main.findViewById(R.id.navigation_drawer)));
        main.onBackPressed();
        // Back closes the bill and brings the drawer back.
        AppHost.waitFor("the list again", () -> shown(main.findViewById(R.id.navigation_drawer)));
        assertFalse(shown(main.findViewById(R.id.secondary_content_frame)));
        // The details fragment is removed, not just hidden.
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("Details"));
    }
}
