package au.com.brasazo;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import au.com.brasazo.models.BrandInfo;
import au.com.brasazo.stub.MailboxStubServer;
import au.com.brasazo.ui.main.MainActivity;
import au.com.brasazo.ui.providers.ProviderDetailsFragment;
import au.com.brasazo.ui.providers.ProviderListFragment;
import au.com.brasazo.ui.providers.fragments.ProviderVerifyIdentityFragment;

import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest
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

    /** Signs in and opens the providers from the side bar, once both sections have loaded. */
    private static ProviderListFragment openProviders(MainActivity main) throws InterruptedException
    {
        AppHost.chooseFromSideBar(main, "Providers");
        AppHost.waitFor("the provider list", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ProviderListFragment);
        ProviderListFragment list = (ProviderListFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        AppHost.waitFor("the providers", () -> list.providerListView != null && list.providerListView.getVisibility() == View.VISIBLE
                && list.mWrapperAdapter.headers.contains("ADD PROVIDERS"));
        return list;
    }

    /** Types the text into the list's search view, as the user does. */
    private static void search(ProviderListFragment list, String text) throws InterruptedException
    {
        AppHost.waitFor("the search view", () -> list.searchView != null);
        list.searchView.setQuery(text, false);
    }

    /** Chooses the shown provider with the name and waits for its details. */
    private static ProviderDetailsFragment choose(MainActivity main, ProviderListFragment list, String name) throws InterruptedException
    {
        for (int i = 0; i < list.providerListView.getCount(); i++)
        {
            if (name.equals(((BrandInfo) list.providerListView.getItemAtPosition(i)).brandName))
            {
                shadowOf(list.providerListView).performItemClick(i);
            }
        }
        AppHost.waitFor("the details of " + name, () -> main.getSupportFragmentManager().findFragmentByTag("ProviderDetails") != null
                && ((ProviderDetailsFragment) main.getSupportFragmentManager().findFragmentByTag("ProviderDetails")).mConnectedServices != null);
        return (ProviderDetailsFragment) main.getSupportFragmentManager().findFragmentByTag("ProviderDetails");
    }

    /** The view under the root showing the text, or null. */
    static View findText(View root, String text)
    {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
        {
            return root;
        }
        if (root instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
            {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses the action button of the service row with the name, in the details' shown tab. */
    private static void pressService(ProviderDetailsFragment details, String name) throws InterruptedException
    {
        AppHost.waitFor("the service " + name, () -> findText(details.tabFrame1, name) != null);
        ((View) findText(details.tabFrame1, name).getParent()).findViewById(R.id.serviceActionButton).performClick();
    }

    @Test
    public void providerListShowsConnectedAndAvailableProviders() throws Exception
    {
        MainActivity main = AppHost.signIn("jane@example.com", "Secret123");
        ProviderListFragment list = openProviders(main);
        assertEquals("[YOUR PROVIDERS, ADD PROVIDERS]", list.mWrapperAdapter.headers.toString());
        assertEquals("Harbour Water", list.mWrapperAdapter.sections.get("YOUR PROVIDERS").get(0).displayName);
        assertEquals(3, list.mWrapperAdapter.sections.get("ADD PROVIDERS").size());
    }

    @Test
    public void searchNarrowsTheListAndChoosingOpensTheProvider() throws Exception
    {
        MainActivity main = AppHost.signIn("jane@example.com", "Secret123");
        ProviderListFragment list = openProviders(main);
        search(list, "metro");
        AppHost.waitFor("the narrowed list", () -> list.providerListView.getCount() == 1);
        ProviderDetailsFragment details = choose(main, list, "Metro Bank");
        assertEquals("Provider Details: Metro Bank", main.getActionBar().getTitle().toString());
        assertEquals("Metro Bank sends its bills and statements to your mailbox.", details.descriptionView.getText().toString());
        AppHost.waitFor("the available services", () -> findText(details.tabFrame1, "Statements") != null);
    }

    @Test
    public void connectingAnswersTheQuestionsAndNamesTheConnection() throws Exception
    {
        MainActivity main = AppHost.signIn("jane@example.com", "Secret123");
        ProviderDetailsFragment details = choose(main, openProviders(main), "City Power");
        pressService(details, "eBills");
        AppHost.waitFor("the instructions", () -> main.findViewById(R.id.provider_continue_button) != null);
        main.findViewById(R.id.provider_continue_button).performClick();
        AppHost.waitFor("the questions", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ProviderVerifyIdentityFragment
                && findText(main.findViewById(R.id.formControlContainer), "Postcode") != null);
        answer(main, "Account number", "1234567");
        answer(main, "Postcode", "2000");
        main.findViewById(R.id.submitButton).performClick();
        AppHost.waitFor("the nickname", () -> main.findViewById(R.id.nickname_edit_text) != null);
        ((EditText) main.findViewById(R.id.nickname_edit_text)).setText("Power at home");
        main.findViewById(R.id.finish_button).performClick();
        AppHost.waitFor("the connected service", () -> main.getSupportFragmentManager().findFragmentByTag("ProviderDetails") != null
                && findText(((ProviderDetailsFragment) main.getSupportFragmentManager().findFragmentByTag("ProviderDetails")).tabFrame1, "Power at home") != null);
    }

    /** Types the answer into the question's field. */
    private static void answer(MainActivity main, String question, String answer)
    {
        ArrayList<View> fields = new ArrayList<>();
        main.findViewById(R.id.formControlContainer).findViewsWithText(fields, question, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        ((EditText) fields.get(0)).setText(answer);
    }
}
