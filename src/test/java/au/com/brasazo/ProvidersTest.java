/*
 * Robolectric tests of the providers screens against the stub server. They cover listing and
 * searching providers, opening one, connecting a service through verification questions and a
 * nickname, and disconnecting. They also cover out-of-channel services, PO Box registration by
 * renewal code, and the help and terms links. The helpers chain: openProviders waits for the grid,
 * shown turns its cells into section headers and names, and choose clicks a brand and returns its
 * details fragment. pressService then picks a tab and a row's button, openQuestions combines these
 * to reach the question form, and answer fills fields found by content description. Tests also
 * read and change the stub's data and request count, and read fragment fields directly.
 */
package au.com.brasazo;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import au.com.brasazo.models.BrandInfo;
import au.com.brasazo.ui.main.MainActivity;
import au.com.brasazo.ui.providers.ProviderDetailsFragment;
import au.com.brasazo.ui.providers.ProviderListFragment;
import au.com.brasazo.ui.providers.fragments.OocStopMailOptionsFragment;
import au.com.brasazo.ui.providers.fragments.ProviderHoldYourHorsesFragment;
import au.com.brasazo.ui.providers.fragments.ProviderOutOfChannelWebFragment;
import au.com.brasazo.ui.providers.fragments.ProviderVerifyIdentityFragment;
import au.com.brasazo.ui.views.NetImageView;
import au.com.brasazo.ui.views.SectionedGridViewBaseAdapterWrapper;
import au.com.brasazo.ui.views.TabContainerView;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest extends AgainstStubServer
{
    /** Opens the providers from the side bar, once both sections have loaded. */
    private static ProviderListFragment openProviders(MainActivity main) throws InterruptedException
    {
        AppHost.chooseFromSideBar(main, "Providers");
        AppHost.waitFor("the provider list", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ProviderListFragment);
        ProviderListFragment list = (ProviderListFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The grid must be visible and the "ADD PROVIDERS" header present. That header is what
        // shows both sections have loaded.
        AppHost.waitFor("the providers", () -> list.providerListView != null && list.providerListView.getVisibility() == View.VISIBLE
                && shown(list).contains("ADD PROVIDERS"));
        return list;
    }

    /** The section headers and provider names of the grid's cells, in order, as far as it scrolls. */
    private static List<String> shown(ProviderListFragment list)
    {
        // Every position is built through the adapter rather than read from child views, so cells
        // scrolled out of sight are counted too. Header fillers keep the real header view in their
        // tag, and cells that are neither header nor brand are skipped.
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.providerListView.getCount(); i++)
        {
            View cell = list.providerListView.getAdapter().getView(i, null, list.providerListView);
            if (cell instanceof SectionedGridViewBaseAdapterWrapper.HeaderFillerView)
            {
                shown.add(((TextView) ((View) cell.getTag()).findViewById(R.id.sectionHeaderTextView)).getText().toString());
            }
            else if (cell.findViewById(R.id.i_brand_item_name) != null)
            {
                shown.add(((TextView) cell.findViewById(R.id.i_brand_item_name)).getText().toString());
            }
        }
        return shown;
    }

    /** Whether the grid shows the provider in the user's section. */
    private static boolean yours(ProviderListFragment list, String name)
    {
        List<String> shown = shown(list);
        // Position 0 is the "YOUR PROVIDERS" header, so a name counts as yours only between it and
        // "ADD PROVIDERS". Given [YOUR PROVIDERS, Harbour Water, ADD PROVIDERS, Bay Gas], Harbour
        // Water (1 < 2) is yours and Bay Gas (3) is not. An absent name gives -1, which is false.
        return shown.indexOf(name) > 0 && shown.indexOf(name) < shown.indexOf("ADD PROVIDERS");
    }

    /** Types the text into the list's search view, as the user does. */
    private static void search(ProviderListFragment list, String text) throws InterruptedException
    {
        AppHost.waitFor("the search view", () -> list.searchView != null);
        // With submit false, only the query text changes, which is what a user typing does.
        // Nothing is submitted.
        list.searchView.setQuery(text, false);
    }

    /** Chooses the shown provider with the name and waits for its details. */
    private static ProviderDetailsFragment choose(MainActivity main, ProviderListFragment list, String name) throws InterruptedException
    {
        // Header and filler positions hold no item and are skipped. Every brand with the exact
        // name is clicked.
        for (int i = 0; i < list.providerListView.getCount(); i++)
        {
            if (list.providerListView.getItemAtPosition(i) != null && name.equals(((BrandInfo) list.providerListView.getItemAtPosition(i)).brandName))
            {
                shadowOf(list.providerListView).performItemClick(i);
            }
        }
        // The details fragment exists before its services arrive. Waiting for mConnectedServices
        // to be set keeps callers from searching empty tabs.
        AppHost.waitFor("the details of " + name, () -> main.getSupportFragmentManager().findFragmentByTag("ProviderDetails") != null
                && ((ProviderDetailsFragment) main.getSupportFragmentManager().findFragmentByTag("ProviderDetails")).mConnectedServices != null);
        return (ProviderDetailsFragment) main.getSupportFragmentManager().findFragmentByTag("ProviderDetails");
    }

    /** The view under the root showing the text, or null. */
    static View findText(View root, String text)
    {
        // Matches only a TextView whose whole text equals the given text, not one that merely
        // contains it.
        return AppHost.find(root, found -> found instanceof TextView && text.equals(((TextView) found).getText().toString()));
    }

    /** Chooses the details' tab with the label, and presses the action button of the row with the name. */
    private static void pressService(ProviderDetailsFragment details, String tab, String name, int button) throws InterruptedException
    {
        AppHost.waitFor("the tab " + tab, () -> findText(details.getView(), tab) != null);
        View label = findText(details.getView(), tab);
        // The label is a text inside the tab, so the loop climbs its parents to the TabView, which
        // is the view that takes the click.
        while (!(label instanceof TabContainerView.TabView))
        {
            label = (View) label.getParent();
        }
        label.performClick();
        // The frame is picked right after the click, so whichever of the two tab frames is visible
        // then is searched for the service.
        View frame = details.tabFrame1.getVisibility() == View.VISIBLE ? details.tabFrame1 : details.tabFrame2;
        AppHost.waitFor("the service " + name, () -> findText(frame, name) != null);
        View row = findText(frame, name);
        // Climbs from the service's name to the nearest ancestor holding the given button. That
        // ancestor is taken as the row, so the button pressed is the one in that service's row.
        while (row.findViewById(button) == null)
        {
            row = (View) row.getParent();
        }
        row.findViewById(button).performClick();
    }

    /** Opens the provider's service with the name, past the instructions, at its verification questions. */
    private static void openQuestions(MainActivity main, String provider, String service, String lastQuestion) throws InterruptedException
    {
        ProviderDetailsFragment details = choose(main, openProviders(main), provider);
        pressService(details, "Available Services", service, R.id.serviceActionButton);
        // Both connecting flows first show an instructions screen. Its continue button leads to
        // the questions.
        AppHost.waitFor("the instructions", () -> main.findViewById(R.id.provider_continue_button) != null);
        main.findViewById(R.id.provider_continue_button).performClick();
        // The questions are awaited by their last label, so all the earlier fields should exist
        // once it shows.
        AppHost.waitFor("the questions", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ProviderVerifyIdentityFragment
                && findText(main.findViewById(R.id.formControlContainer), lastQuestion) != null);
    }

    @Test
    public void providerListShowsConnectedAndAvailableProviders() throws Exception
    {
        MainActivity main = AppHost.signIn("jane@example.com", "Secret123");
        ProviderListFragment list = openProviders(main);
        List<String> shown = shown(list);
        assertEquals("YOUR PROVIDERS", shown.get(0));
        assertTrue(yours(list, "Harbour Water"));
        // Dropping both headers and sorting makes the check ignore order and section. All six
        // providers must appear once each.
        shown.removeAll(Arrays.asList("YOUR PROVIDERS", "ADD PROVIDERS"));
        Collections.sort(shown);
        assertEquals("[Bay Gas, City Power, Harbour Water, Metro Bank, Northside Internet, Post Office Box]", shown.toString());
    }

    @Test
    public void searchNarrowsTheListAndChoosingOpensTheProvider() throws Exception
    {
        MainActivity main = AppHost.signIn("jane@example.com", "Secret123");
        ProviderListFragment list = openProviders(main);
        search(list, "metro");
        // A search for "metro" must leave Metro Bank alone, and still inside the user's section
        // between the two headers.
        AppHost.waitFor("the narrowed list", () -> shown(list).toString().equals("[YOUR PROVIDERS, Metro Bank, ADD PROVIDERS]"));
        ProviderDetailsFragment details = choose(main, list, "Metro Bank");
        assertEquals("Provider Details: Metro Bank", main.getActionBar().getTitle().toString());
        assertEquals("Metro Bank sends its bills and statements to your mailbox.", details.descriptionView.getText().toString());
        // The logo is loaded over the network, so its image view becoming visible is awaited
        // before the services are checked.
        AppHost.waitFor("the logo", () -> NetImageView.getImageView(details.smallLogoImage).getVisibility() == View.VISIBLE);
        AppHost.waitFor("the services", () -> findText(details.tabFrame2, "Statements") != null);
        // The service's name and its action button share a parent row, so the button is found from
        // the name's parent.
        assertEquals("Connect", ((TextView) ((View) findText(details.tabFrame2, "Statements").getParent()).findViewById(R.id.serviceActionButton)).getText().toString());
    }

    @Test
    public void serviceSubscribedOnlyAtTheProviderShowsTheHoldNotice() throws Exception
    {
        MainActivity main = AppHost.signIn("jane@example.com", "Secret123");
        pressService(choose(main, openProviders(main), "Metro Bank"), "Available Services", "Home loan statements", R.id.serviceActionButton);
        // The notice appears in the fragmentLayout container, not in content_frame.
        AppHost.waitFor("the notice that it can't be connected yet", () -> main.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout) instanceof ProviderHoldYourHorsesFragment);
    }

    @Test
    public void suggestingAProviderSendsTheName() throws Exception
    {
        MainActivity main = AppHost.signIn("jane@example.com", "Secret123");
        openProviders(main);
        // The RoboMenu is filled through onCreatePanelMenu, and the choice goes through
        // onMenuItemSelected, the path the framework takes for the options menu.
        RoboMenu menu = new RoboMenu(main);
        main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findMenuItem("Suggest a provider"));
        AlertDialog form = AppHost.latestAlert();
        ((EditText) form.findViewById(R.id.suggestProviderText)).setText("Bay Gas");
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The answer counts as shown once an alert other than the suggestion form is the latest
        // one.
        AppHost.waitFor("the answer", () -> AppHost.latestAlert() != form);
        assertEquals("Request sent", shadowOf(AppHost.latestAlert()).getTitle().toString());
    }

    @Test
    public void connectingAnswersTheQuestionsAndNamesTheConnection() throws Exception
    {
        MainActivity main = AppHost.signIn("jane@example.com", "Secret123");
        openQuestions(main, "Bay Gas", "Gas", "Postcode");
        answer(main.findViewById(R.id.formControlContainer), "Meter number", "M-77");
        answer(main.findViewById(R.id.formControlContainer), "Postcode", "2000");
        main.findViewById(R.id.submitButton).performClick();
        AppHost.waitFor("the nickname", () -> main.findViewById(R.id.nickname_edit_text) != null);
        ((EditText) main.findViewById(R.id.nickname_edit_text)).setText("Gas at home");
        main.findViewById(R.id.finish_button).performClick();
        // The finish step is expected to return to the details, where the new nickname shows in
        // tabFrame1 among the user's services.
        AppHost.waitFor("the connected service", () -> details(main) != null && findText(details(main).tabFrame1, "Gas at home") != null);
        main.onBackPressed();
        // Going back must reach the list with Bay Gas now in the user's section.
        AppHost.waitFor("the provider among yours", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ProviderListFragment
                && yours((ProviderListFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame), "Bay Gas"));
    }

    @Test
    public void connectionNamedAfterTheScreenIsTurnedKeepsTheName() throws Exception
    {
        AppHost.logIn(AppHost.openLogin(), "jane@example.com", "Secret123");
        ActivityController<MainActivity> device = Robolectric.buildActivity(MainActivity.class, AppHost.waitForStart(MainActivity.class)).setup();
        openQuestions(device.get(), "Bay Gas", "Gas", "Postcode");
        answer(device.get().findViewById(R.id.formControlContainer), "Meter number", "M-77");
        answer(device.get().findViewById(R.id.formControlContainer), "Postcode", "2000");
        device.get().findViewById(R.id.submitButton).performClick();
        AppHost.waitFor("the nickname", () -> device.get().findViewById(R.id.nickname_edit_text) != null);
        // recreate destroys and rebuilds the activity as a configuration change does. get() then
        // returns the new instance, so main is read only after this.
        device.recreate();
        MainActivity main = device.get();
        AppHost.waitFor("the nickname again", () -> main.findViewById(R.id.nickname_edit_text) != null);
        ((EditText) main.findViewById(R.id.nickname_edit_text)).setText("Gas at the shop");
        main.findViewById(R.id.finish_button).performClick();
        AppHost.waitFor("the connected service", () -> details(main) != null && findText(details(main).tabFrame1, "Gas at the shop") != null);
    }

    @Test
    public void firstConnectionTurnsTheWelcomeDashboardIntoTheUsersOwn() throws Exception
    {
        MainActivity main = AppHost.signIn("sam@example.com", "Secret123");
        AppHost.waitFor("the welcome", () -> main.findViewById(R.id.greeting_text) != null
                && "Welcome Sam".equals(((TextView) main.findViewById(R.id.greeting_text)).getText().toString()));
        openQuestions(main, "Harbour Water", "Water", "Customer number");
        answer(main.findViewById(R.id.formControlContainer), "Customer number", "H-42");
        main.findViewById(R.id.submitButton).performClick();
        // No nickname is typed here, so the expected row text is the provider's name followed by
        // the service's.
        AppHost.waitFor("the nickname", () -> main.findViewById(R.id.finish_button) != null);
        main.findViewById(R.id.finish_button).performClick();
        AppHost.waitFor("the connected service", () -> details(main) != null && findText(details(main).tabFrame1, "Harbour Water Water") != null);
        AppHost.chooseFromSideBar(main, "Home");
        // After the first connection, the greeting is expected to change from "Welcome Sam" to
        // just the name.
        AppHost.waitFor("the user's own dashboard", () -> main.findViewById(R.id.greeting_text) != null
                && "Sam".equals(((TextView) main.findViewById(R.id.greeting_text)).getText().toString()));
    }

    @Test
    public void helpShowsTheProvidersBillPicture() throws Exception
    {
        MainActivity main = AppHost.signIn("jane@example.com", "Secret123");
        openQuestions(main, "Bay Gas", "Gas", "Postcode");
        RoboMenu menu = new RoboMenu(main);
        main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        // The item is clicked on the menu the activity itself filled, so the activity's own
        // handler opens the help.
        menu.findMenuItem("Help").click();
        AppHost.waitFor("the bill picture", () -> main.getSupportFragmentManager().findFragmentByTag("ProviderTooltip") != null
                && NetImageView.getImageView((NetImageView) main.findViewById(R.id.ivImageView)).getVisibility() == View.VISIBLE);
        assertTermsOpen(main, R.id.tvTextView, "http://127.0.0.1:8765/web/terms.pdf");
    }

    @Test
    public void wrongAnswerIsRefusedByTheServerAndAnEmptyOneByTheApp() throws Exception
    {
        MainActivity main = AppHost.signIn("jane@example.com", "Secret123");
        openQuestions(main, "Bay Gas", "Gas", "Postcode");
        answer(main.findViewById(R.id.formControlContainer), "Meter number", "M-77");
        // The count is read before submitting with the postcode empty. Equality afterwards shows
        // the app refused the form without sending a request.
        int requests = stub.requestCount;
        main.findViewById(R.id.submitButton).performClick();
        AppHost.waitFor("the app's message", () -> AppHost.latestAlert() != null);
        assertEquals(requests, stub.requestCount);
        // The error text sits next to the field's label, under the same parent as the "Postcode"
        // text.
        assertEquals("Required field", ((TextView) ((View) findText(main.findViewById(R.id.formControlContainer), "Postcode").getParent()).findViewById(R.id.error)).getText().toString());
        AppHost.latestAlert().dismiss();
        answer(main.findViewById(R.id.formControlContainer), "Postcode", "3000");
        main.findViewById(R.id.submitButton).performClick();
        // The server's answer counts as arrived once the latest alert is no longer a progress
        // dialog.
        AppHost.waitFor("the server's refusal", () -> !(AppHost.latestAlert() instanceof ProgressDialog));
        assertEquals("An error occurred while submitting the request:\r\n\r\nThe details you entered don't match our records for Postcode.",
                shadowOf(AppHost.latestAlert()).getMessage().toString());
        // After a refusal, the flow must not go on to the nickname screen.
        assertNull(main.findViewById(R.id.nickname_edit_text));
    }

    @Test
    public void disconnectingAnswersTheQuestionAndTheConnectionIsGone() throws Exception
    {
        MainActivity main = AppHost.signIn("jane@example.com", "Secret123");
        ProviderDetailsFragment details = choose(main, openProviders(main), "Harbour Water");
        pressService(details, "Your Services", "Holiday house water", R.id.actionButton);
        AppHost.waitFor("the disconnect questions", () -> findText(main.findViewById(R.id.provider_disconnect_form_control_container), "Why are you leaving?") != null);
        assertEquals("You are about to stop redirecting your Water mail to your digital mailbox.", ((TextView) main.findViewById(R.id.provider_connect_intro_text_view)).getText().toString());
        answer(main.findViewById(R.id.provider_disconnect_form_control_container), "Why are you leaving?", "Sold the house");
        main.findViewById(R.id.provider_disconnect_form_submit).performClick();
        // The removed row must be gone while the other service still shows, which proves the list
        // was reloaded rather than just cleared.
        AppHost.waitFor("the connection gone", () -> details(main) != null && findText(details(main).tabFrame1, "Holiday house water") == null
                && findText(details(main).tabFrame1, "Home water") != null);
    }

    @Test
    public void outOfChannelServiceIsSubscribedOnTheProvidersPageAndReturnsToTheApp() throws Exception
    {
        MainActivity main = AppHost.signIn("jane@example.com", "Secret123");
        pressService(choose(main, openProviders(main), "Metro Bank"), "Available Services", "Statements", R.id.serviceActionButton);
        AppHost.waitFor("the instructions", () -> main.findViewById(R.id.provider_continue_button) != null);
        assertEquals("You are about to redirect your mail from Metro Bank to your digital mailbox.", ((TextView) main.findViewById(R.id.intro_text)).getText().toString());
        // The instructions fragment is expected to cover the details view while it shows.
        assertTrue(MainScreenTest.covers(main.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout), details(main).getView()));
        main.findViewById(R.id.provider_continue_button).performClick();
        AppHost.waitFor("the description", () -> findText(main.findViewById(R.id.content_frame), "Statements by mail") != null);
        assertEquals("The provider cannot send your Statements mail to your mailbox yet. You can ask for it to be redirected.", ((TextView) main.findViewById(R.id.body)).getText().toString());
        main.findViewById(R.id.continue_button).performClick();
        AppHost.waitFor("the provider's page", () -> main.getSupportFragmentManager().findFragmentByTag("WebFragment") instanceof ProviderOutOfChannelWebFragment);
        ProviderOutOfChannelWebFragment web = (ProviderOutOfChannelWebFragment) main.getSupportFragmentManager().findFragmentByTag("WebFragment");
        assertEquals(web.url, shadowOf(web.webView).getLastLoadedUrl());
        // Robolectric's WebView doesn't load or render pages, so the page is fetched directly and
        // its first href is read. Handing that link to the WebViewClient's
        // shouldOverrideUrlLoading acts as the tap on it.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(new String(new URL(web.url).openStream().readAllBytes(), StandardCharsets.UTF_8));
        assertTrue(link.find());
        shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, link.group(1));
        // Following the link is expected to bring the app back to the details, with the service
        // now listed and active.
        AppHost.waitFor("the new service", () -> details(main) != null && findText(details(main).tabFrame1, "Statements") != null);
        View row = (View) findText(details(main).tabFrame1, "Statements").getParent();
        assertEquals("Active", ((TextView) row.findViewById(R.id.statusTextView)).getText().toString());
    }

    @Test
    public void mailOptionsOfAnOutOfChannelServiceOpenTheProvidersManagementPage() throws Exception
    {
        MainActivity main = AppHost.signIn("jane@example.com", "Secret123");
        ProviderDetailsFragment details = choose(main, openProviders(main), "Metro Bank");
        pressService(details, "Your Services", "Everyday account", R.id.actionButton);
        AppHost.waitFor("the mail options", () -> main.getSupportFragmentManager().findFragmentByTag("occOptions") != null);
        ((OocStopMailOptionsFragment) main.getSupportFragmentManager().findFragmentByTag("occOptions")).getDialog().findViewById(R.id.btnModifyMail).performClick();
        // Robolectric records the intent instead of starting a browser, and getNextStartedActivity
        // returns it for the checks.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:8765/provider-site/manage/bp-3?returnUrl=APDM%3A%2F%2F", browser.getDataString());
    }

    @Test
    public void poBoxRegistrationWithTheRenewalCodeConnectsThePoBox() throws Exception
    {
        MainActivity main = openPoBoxForm();
        enterRenewalCode(main, "abc123", "7");
        // The service's name must show in tabFrame1 together with a status view, so a registered
        // row is required, not just any text.
        AppHost.waitFor("the registered service", () -> details(main) != null && findText(details(main).tabFrame1, "PO Box e-invoicing") != null
                && details(main).tabFrame1.findViewById(R.id.statusTextView) != null);
    }

    @Test
    public void poBoxRegistrationLeftAndResumedWhileSendingStillConnectsThePoBox() throws Exception
    {
        // The extra code is added to the stub's data before the form opens. It matches what the
        // test types, "def456" and "2", joined by a hyphen in upper case.
        stub.data.getAsJsonArray("pobrRenewalCodes").add("DEF456-2");
        MainActivity main = openPoBoxForm();
        enterRenewalCode(main, "def456", "2");
        // The activity is paused and resumed right after submitting, while the request may still
        // be in flight. Registration must still finish and show the service.
        new Instrumentation().callActivityOnPause(main);
        new Instrumentation().callActivityOnResume(main);
        AppHost.waitFor("the registered service", () -> details(main) != null && findText(details(main).tabFrame1, "PO Box e-invoicing") != null
                && details(main).tabFrame1.findViewById(R.id.statusTextView) != null);
    }

    @Test
    public void wrongRenewalCodeShowsTheServersRefusal() throws Exception
    {
        MainActivity main = openPoBoxForm();
        enterRenewalCode(main, "XYZ999", "1");
        AppHost.waitFor("the refusal", () -> !(AppHost.latestAlert() instanceof ProgressDialog));
        // The refusal names the code as first and last part joined by a hyphen.
        assertEquals("The renewal code XYZ999-1 is not valid.", shadowOf(AppHost.latestAlert()).getMessage().toString());
        assertTermsOpen(main, R.id.tx_provider_pobr_first_last_terms, "http://docs.example/media/documents/Schedule--14.pdf");
    }

    private static MainActivity openPoBoxForm() throws InterruptedException
    {
        MainActivity main = AppHost.signIn("jane@example.com", "Secret123");
        pressService(choose(main, openProviders(main), "Post Office Box"), "Available Services", "PO Box e-invoicing", R.id.serviceActionButton);
        AppHost.waitFor("the instructions", () -> main.findViewById(R.id.provider_continue_button) != null);
        main.findViewById(R.id.provider_continue_button).performClick();
        AppHost.waitFor("the renewal code form", () -> main.findViewById(R.id.bt_pobr_submit) != null);
        return main;
    }

    private static void enterRenewalCode(MainActivity main, String first, String last)
    {
        // The submit button must start disabled, before either part of the code has been typed.
        assertFalse(main.findViewById(R.id.bt_pobr_submit).isEnabled());
        ((EditText) main.findViewById(R.id.id_first_edit_text)).setText(first);
        ((EditText) main.findViewById(R.id.id_last_edit_text)).setText(last);
        main.findViewById(R.id.bt_pobr_submit).performClick();
    }

    /** Taps the terms link, which reads "Read the terms and conditions", and waits for the viewer with the terms at the url. */
    private static void assertTermsOpen(MainActivity main, int link, String url) throws InterruptedException
    {
        // Checks the link's text, clicks it, and expects a fragment tagged "PDF Viewer" whose
        // "url" argument is the given address.
        assertEquals("Read the terms and conditions", ((TextView) main.findViewById(link)).getText().toString());
        main.findViewById(link).performClick();
        AppHost.waitFor("the terms", () -> main.getSupportFragmentManager().findFragmentByTag("PDF Viewer") != null);
        assertEquals(url, main.getSupportFragmentManager().findFragmentByTag("PDF Viewer").getArguments().getString("url"));
    }

    /** The provider's details, while they show. */
    private static ProviderDetailsFragment details(MainActivity main)
    {
        // Returns null unless the details fragment exists and its view is shown, meaning the view
        // and all its ancestors are visible and attached. Waits therefore treat hidden or removed
        // details as absent.
        ProviderDetailsFragment details = (ProviderDetailsFragment) main.getSupportFragmentManager().findFragmentByTag("ProviderDetails");
        return details != null && details.getView() != null && details.getView().isShown() ? details : null;
    }

    /** Types the answer into the question's field. */
    private static void answer(View form, String question, String answer)
    {
        // findViewsWithText with content descriptions matches any view whose description contains
        // the question, ignoring case. The first match is taken as the field and cast to EditText.
        ArrayList<View> fields = new ArrayList<>();
        form.findViewsWithText(fields, question, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        ((EditText) fields.get(0)).setText(answer);
    }
}
