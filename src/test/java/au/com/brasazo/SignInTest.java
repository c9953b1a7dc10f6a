/*
 * Tests the login screen end to end under Robolectric, against the stub server from
 * AgainstStubServer. Before each test the login fragment is opened and its activity kept. Each
 * test then acts on the screen and checks what follows: an alert, a started activity, the profile
 * in the injected AuthManager, or the stub's request count. Started activities are only recorded
 * as intents, so tests that need the main screen build MainActivity from the intent that
 * waitForStart returns.
 */
package au.com.brasazo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import au.com.brasazo.ui.login.LoginActivity;
import au.com.brasazo.ui.login.LoginFragment;
import au.com.brasazo.ui.main.MainActivity;
import au.com.brasazo.ui.terms.TermsConditionsFragment;
import au.com.brasazo.ui.views.DocumentContentView;
import au.com.brasazo.ui.web.WebActivity;

import com.radaee.reader.ReaderController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;

import unnamed.MockAppSettings;
import unnamed.AuthManager;
import unnamed.ConfigStore;
import unnamed.DataInvalidatedEvent;
import unnamed.MessageBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AgainstStubServer
{
    LoginActivity activity;
    LoginFragment login;

    @Before
    public void openLoginScreen() throws Exception
    {
        login = AppHost.openLogin();
        // The cast holds only while LoginActivity hosts the fragment; several checked views, such
        // as the error frames and forgotten-username link, are found on the activity.
        activity = (LoginActivity) login.getActivity();
    }

    private void signIn(String email, String password)
    {
        AppHost.logIn(login, email, password);
    }

    @Test
    public void startShowsTheLoginFormOnceTheServiceConfigurationArrives()
    {
        // No action runs before these checks, so they hold only if the form already shows when
        // openLogin returns, with neither the service-error nor the updating frame visible.
        assertEquals(View.VISIBLE, login.usernameText.getVisibility());
        assertEquals(View.VISIBLE, login.passwordText.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.serviceErrorFrame).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.updatingFrame).getVisibility());
    }

    @Test
    public void goodPasswordStartsMainActivityWithTheProfile() throws Exception
    {
        signIn("jane@example.com", "Secret123");
        AppHost.waitForStart(MainActivity.class);
        AuthManager auth = RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(AuthManager.class);
        assertEquals("Jane", auth.getUserProfile().firstName);
        assertEquals("u-1001", auth.getUserId());
    }

    @Test
    public void wrongPasswordShowsTheServersRefusal() throws Exception
    {
        signIn("jane@example.com", "wrong");
        // A ProgressDialog shown during the request would also make latestAlert() non-null, so it
        // is excluded; otherwise the wait could end before the refusal arrives.
        AppHost.waitFor("the refusal", () -> AppHost.latestAlert() != null && !(AppHost.latestAlert() instanceof ProgressDialog));
        assertEquals("The email or password you entered is incorrect.", shadowOf(AppHost.latestAlert()).getMessage().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void emptyFieldIsRefusedWithoutARequest() throws Exception
    {
        int requests = stub.requestCount;
        signIn("jane@example.com", "");
        // Any alert ends this wait, since the empty password is expected to be refused before a
        // request is made.
        AppHost.waitFor("the app's message", () -> AppHost.latestAlert() != null);
        assertEquals("Please enter your password.", shadowOf(AppHost.latestAlert()).getMessage().toString());
        assertEquals(requests, stub.requestCount);
    }

    @Test
    public void expiredSessionReturnsToLoginScreen() throws Exception
    {
        signIn("jane@example.com", "Secret123");
        Intent main = AppHost.waitForStart(MainActivity.class);
        // Sessions expire after sign-in but before MainActivity is built, so the main screen
        // starts with a session the stub no longer accepts and must lead back to LoginActivity.
        stub.expireSessions();
        Robolectric.buildActivity(MainActivity.class, main).setup();
        AppHost.waitForStart(LoginActivity.class);
    }

    @Test
    public void logoutFromTheSideBarReturnsToLoginScreen() throws Exception
    {
        signIn("jane@example.com", "Secret123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppHost.waitForStart(MainActivity.class)).setup().get();
        AppHost.chooseFromSideBar(main, "Logout");
        AppHost.waitForStart(LoginActivity.class);
        assertNull(RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(AuthManager.class).getUserProfile());
    }

    @Test
    public void termsAndConditionsShowTheServersDocument() throws Exception
    {
        signIn("jane@example.com", "Secret123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppHost.waitForStart(MainActivity.class)).setup().get();
        AppHost.chooseFromSideBar(main, "Terms & Conditions");
        AppHost.waitFor("the terms document", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TermsConditionsFragment);
        ViewGroup page = (ViewGroup) main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        DocumentContentView document = (DocumentContentView) page.getChildAt(0);
        AppHost.waitFor("the PDF reader", () -> document.getChildAt(0) instanceof ReaderController);
    }

    @Test
    public void forgottenUsernameShowsHelpUntilDone() throws Exception
    {
        activity.findViewById(R.id.forgottenUsernameText).performClick();
        AppHost.waitFor("the help", () -> activity.findViewById(R.id.forgotLoginDoneButton) != null);
        assertTrue(MainScreenTest.covers(activity.getSupportFragmentManager().findFragmentByTag("ForgotLogin"), login.getView()));
        activity.findViewById(R.id.forgotLoginDoneButton).performClick();
        // findViewById also finds hidden views, so null here means the help fragment's views were
        // removed, not just hidden.
        assertNull(activity.findViewById(R.id.forgotLoginDoneButton));
        assertTrue(login.loginButton.isShown());
    }

    @Test
    public void forgottenPasswordOpensTheServersPage() throws Exception
    {
        activity.findViewById(R.id.forgottenPasswordText).performClick();
        Intent web = AppHost.waitForStart(WebActivity.class);
        assertEquals("http://127.0.0.1:8765/web/forgot-password", web.getStringExtra("url"));
        Robolectric.buildActivity(WebActivity.class, web).setup();
    }

    @Test
    public void mockBackendSignsInFromItsAssets() throws Exception
    {
        // Posting this event before signing in must switch the app to its mock backend: test/test
        // then reaches MainActivity, ConfigStore is bound to MockAppSettings, and the request
        // count does not move.
        DataInvalidatedEvent useMock = new DataInvalidatedEvent();
        useMock.eventType = 3;
        useMock.flags = 4;
        useMock.contentId = "USE_LOCAL_MOCK";
        int requests = stub.requestCount;
        RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(MessageBus.class).post(useMock);
        signIn("test", "test");
        AppHost.waitForStart(MainActivity.class);
        assertTrue(RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(ConfigStore.class) instanceof MockAppSettings);
        assertEquals(requests, stub.requestCount);
    }
}
