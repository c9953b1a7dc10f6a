package au.com.brasazo;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import au.com.brasazo.stub.MailboxStubServer;
import au.com.brasazo.stub.StubMfa;
import au.com.brasazo.ui.login.LoginActivity;
import au.com.brasazo.ui.login.LoginFragment;
import au.com.brasazo.ui.main.MainActivity;
import au.com.brasazo.ui.mfa.MFAEnterSecurityCodeFragment;
import au.com.brasazo.ui.mfa.MFARegistrationFragment;
import au.com.brasazo.ui.views.intphonenumbers.InternationalPhoneNumberSelector;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import roboguice.RoboGuice;

import unnamed.AuthManager2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecondFactorTest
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

    /** Starts the app at its login screen and sends the email and password. */
    private static LoginActivity passwordSignIn(String email, String password) throws InterruptedException
    {
        AppHost.connectWifi();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginFragment login = (LoginFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        View form = activity.findViewById(R.id.loginControlsFrame);
        AppHost.waitFor("the login form", () -> form.getVisibility() == View.VISIBLE);
        login.usernameText.setText(email);
        login.passwordText.setText(password);
        login.loginButton.performClick();
        return activity;
    }

    private static MFAEnterSecurityCodeFragment codeScreen(LoginActivity activity) throws InterruptedException
    {
        AppHost.waitFor("the security code screen", () -> activity.getSupportFragmentManager().findFragmentByTag("MFAEnterSecurityCode") != null
                && activity.findViewById(R.id.button_verify) != null);
        return (MFAEnterSecurityCodeFragment) activity.getSupportFragmentManager().findFragmentByTag("MFAEnterSecurityCode");
    }

    private static void enterCode(LoginActivity activity, MFAEnterSecurityCodeFragment screen, String code)
    {
        screen.smsCode.setText(code);
        activity.findViewById(R.id.button_verify).performClick();
    }

    private static boolean alertTitled(String title)
    {
        AlertDialog alert = AppHost.latestAlert();
        return alert != null && alert.isShowing() && title.equals(String.valueOf(shadowOf(alert).getTitle()));
    }

    private static AuthManager2 auth()
    {
        return RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(AuthManager2.class);
    }

    @Test
    public void newUserRegistersAMobileNumberAndSignsInWithTheCodeSentToIt() throws Exception
    {
        LoginActivity activity = passwordSignIn("alex@example.com", "Secret789");
        AppHost.waitFor("the registration screen", () -> activity.findViewById(R.id.facility_authorise_button) != null);
        InternationalPhoneNumberSelector number = ((MFARegistrationFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("MFARegistration")).internationalPhoneNumberSelector;
        Button authorise = (Button) activity.findViewById(R.id.facility_authorise_button);
        number.editText.setText("+612");
        assertFalse(authorise.isEnabled());
        number.editText.setText("");
        number.editText.setText("+61412000111");
        assertTrue(authorise.isEnabled());
        authorise.performClick();
        AppHost.waitFor("the confirmation", () -> activity.findViewById(R.id.confirm_btn) != null);
        assertEquals("Send SMS to +61 412 000 111", ((Button) activity.findViewById(R.id.confirm_btn)).getText().toString());
        activity.findViewById(R.id.confirm_btn).performClick();
        MFAEnterSecurityCodeFragment screen = codeScreen(activity);
        enterCode(activity, screen, StubMfa.lastCode(stub, "61412000111"));
        AppHost.waitForStart(MainActivity.class);
        assertEquals("+61412000111", auth().getUserProfile().phoneNumber);
    }

    @Test
    public void registeredUserIsAskedForTheCodeAndAWrongOneIsRefused() throws Exception
    {
        LoginActivity activity = passwordSignIn("sam@example.com", "Secret456");
        MFAEnterSecurityCodeFragment screen = codeScreen(activity);
        String code = StubMfa.lastCode(stub, "61412345678");
        enterCode(activity, screen, "000000");
        AppHost.waitFor("the refusal", () -> alertTitled("Invalid verification code"));
        AppHost.latestAlert().dismiss();
        enterCode(activity, screen, code);
        AppHost.waitForStart(MainActivity.class);
        assertEquals("u-1002", auth().getUserId());
    }

    @Test
    public void resendIsEnabledAfterAWhileAndSendsANewCode() throws Exception
    {
        LoginActivity activity = passwordSignIn("sam@example.com", "Secret456");
        MFAEnterSecurityCodeFragment screen = codeScreen(activity);
        String first = StubMfa.lastCode(stub, "61412345678");
        assertFalse(screen.resendSMSButton.isEnabled());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(screen.resendSMSButton.isEnabled());
        screen.resendSMSButton.performClick();
        assertFalse(screen.resendSMSButton.isEnabled());
        AppHost.waitFor("the new SMS", () -> "A new sms has been resent.".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(screen.resendSMSButton.isEnabled());
        enterCode(activity, screen, first);
        AppHost.waitFor("the refusal", () -> alertTitled("Invalid verification code"));
        AppHost.latestAlert().dismiss();
        enterCode(activity, screen, StubMfa.lastCode(stub, "61412345678"));
        AppHost.waitForStart(MainActivity.class);
    }
}
