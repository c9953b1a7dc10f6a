/*
 * Robolectric tests that drive the app's sign-in against the stub server from AgainstStubServer,
 * covering the SMS second factor (registering a number, entering codes, resending, the attempt
 * limit), the PIN that can replace the password, and the QR code pages. Each test chains the
 * private helpers: passwordSignIn or AppHost.signIn reaches a screen, codeScreen and enterCode
 * answer the code screen, and enterPin waits for an alert with a given title before typePin feeds
 * it digits. Codes and sent-SMS counts are read from the stub's data, and the AuthManager comes
 * from the app's RoboGuice injector. PIN tests must call setUpPin before restart, because restart
 * is what shows the PIN pad.
 */
package au.com.brasazo;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.brasazo.stub.StubMfa;
import au.com.brasazo.ui.login.LoginActivity;
import au.com.brasazo.ui.login.LoginFragment;
import au.com.brasazo.ui.main.MainActivity;
import au.com.brasazo.ui.mfa.MFAEnterSecurityCodeFragment;
import au.com.brasazo.ui.mfa.MFARegistrationFragment;
import au.com.brasazo.ui.views.PinEntryView;
import au.com.brasazo.ui.views.intphonenumbers.InternationalPhoneNumberSelector;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import roboguice.RoboGuice;

import unnamed.AuthManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecondFactorTest extends AgainstStubServer
{
    /**
     * The device's PIN store has been calibrated already, at the app's least key iteration count. Calibrating times
     * key derivations, and on a warmed-up JVM they come out so fast that each PIN check would then take seconds.
     */
    @Before
    public void calibratedPinStore() throws IOException
    {
        // The config file goes into the application's files directory as JSON whose only key is
        // the integer resource min_key_iterations. Because this runs before each test, it is in
        // place before any test starts an activity.
        Files.writeString(new File(RuntimeEnvironment.getApplication().getFilesDir(), "secure_storage.conf").toPath(),
                "{\"iterations\":" + RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.min_key_iterations) + "}");
    }

    /** Starts the app at its login screen and sends the email and password. */
    private static LoginActivity passwordSignIn(String email, String password) throws InterruptedException
    {
        // The activity is taken from the fragment that AppHost.openLogin returns, so it is the
        // host of the form the credentials were typed into.
        LoginFragment login = AppHost.openLogin();
        AppHost.logIn(login, email, password);
        return (LoginActivity) login.getActivity();
    }

    private static MFAEnterSecurityCodeFragment codeScreen(LoginActivity activity) throws InterruptedException
    {
        // The wait needs both the fragment tagged MFAEnterSecurityCode and its verify button.
        // Requiring the button means the fragment's views are in the activity before callers set
        // smsCode or click verify.
        AppHost.waitFor("the security code screen", () -> activity.getSupportFragmentManager().findFragmentByTag("MFAEnterSecurityCode") != null
                && activity.findViewById(R.id.button_verify) != null);
        return (MFAEnterSecurityCodeFragment) activity.getSupportFragmentManager().findFragmentByTag("MFAEnterSecurityCode");
    }

    private static void enterCode(LoginActivity activity, MFAEnterSecurityCodeFragment screen, String code)
    {
        // Typing a code and clicking verify does not wait for an answer. Each caller then waits
        // for an alert or for MainActivity to start.
        screen.smsCode.setText(code);
        activity.findViewById(R.id.button_verify).performClick();
    }

    private static boolean alertTitled(String title)
    {
        AlertDialog alert = AppHost.latestAlert();
        // The result is false when there is no alert or the latest one was dismissed.
        // String.valueOf turns a null title into the text "null", so the comparison fails instead
        // of throwing.
        return alert != null && alert.isShowing() && title.equals(String.valueOf(shadowOf(alert).getTitle()));
    }

    /** Types the PIN into the PIN pad of the alert with the title, a digit at a time as the keyboard does. */
    private static void enterPin(String title, String pin) throws InterruptedException
    {
        AppHost.waitFor(title, () -> alertTitled(title));
        typePin((PinEntryView) AppHost.latestAlert().findViewById(R.id.pinEntry), pin);
    }

    private static void typePin(PinEntryView pad, String pin)
    {
        // A fresh InputConnection is made from a blank EditorInfo. Each character is committed as
        // its own text with cursor position 1, so "1357" becomes four commits: "1", "3", "5", "7".
        InputConnection keyboard = pad.onCreateInputConnection(new EditorInfo());
        for (char digit : pin.toCharArray())
        {
            keyboard.commitText(String.valueOf(digit), 1);
        }
    }

    /** Offered a PIN after signing in, the user sets one up. */
    private static MainActivity setUpPin(String pin) throws InterruptedException
    {
        // PINs are typed only at steps 1 and 2; the flow then waits for the PIN saved alert, and
        // OK closes it. The MainActivity is returned so callers can go on to the settings.
        MainActivity main = AppHost.signIn("jane@example.com", "Secret123");
        AppHost.waitFor("the PIN offer", () -> alertTitled("Setup your PIN"));
        AppHost.latestAlert().findViewById(R.id.setup_pin_button).performClick();
        enterPin("Add a PIN step 1 of 3", pin);
        enterPin("Add a PIN step 2 of 3", pin);
        AppHost.waitFor("the saved PIN", () -> alertTitled("PIN saved"));
        AppHost.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return main;
    }

    /** Starts the app again; after a sign-in it first shows, once, the receipts-by-email QR code page, which the user leaves. */
    private static LoginActivity restart() throws InterruptedException
    {
        // setup() takes a new LoginActivity through create, start and resume. Idling the main
        // looper after Continue runs the work that click posted, before the caller inspects the
        // login fragment.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppHost.waitFor("the QR code page", () -> activity.findViewById(R.id.loginQRCodeContinueButton) != null);
        activity.findViewById(R.id.loginQRCodeContinueButton).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    private static AuthManager auth()
    {
        return RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(AuthManager.class);
    }

    @Test
    public void newUserRegistersAMobileNumberAndSignsInWithTheCodeSentToIt() throws Exception
    {
        LoginActivity activity = passwordSignIn("alex@example.com", "Secret789");
        // Alex has no registered number, so a password sign-in leads to the registration screen
        // rather than to the code screen.
        AppHost.waitFor("the registration screen", () -> activity.findViewById(R.id.facility_authorise_button) != null);
        View login = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        // The check is that the registration fragment covers the login fragment's view.
        assertTrue(MainScreenTest.covers(activity.getSupportFragmentManager().findFragmentByTag("MFARegistration"), login));
        InternationalPhoneNumberSelector number = ((MFARegistrationFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("MFARegistration")).internationalPhoneNumberSelector;
        Button authorise = (Button) activity.findViewById(R.id.facility_authorise_button);
        // "+612" is too short, so authorise stays disabled. The full number "+61412000111" enables
        // it.
        number.editText.setText("+612");
        assertFalse(authorise.isEnabled());
        number.editText.setText("");
        number.editText.setText("+61412000111");
        assertTrue(authorise.isEnabled());
        authorise.performClick();
        AppHost.waitFor("the confirmation", () -> activity.findViewById(R.id.confirm_btn) != null);
        // The confirmation button shows the number regrouped as +61 412 000 111.
        assertEquals("Send SMS to +61 412 000 111", ((Button) activity.findViewById(R.id.confirm_btn)).getText().toString());
        activity.findViewById(R.id.confirm_btn).performClick();
        MFAEnterSecurityCodeFragment screen = codeScreen(activity);
        assertTrue(MainScreenTest.covers(screen, login));
        // The stub keeps the code under the number's digits without the plus sign.
        enterCode(activity, screen, StubMfa.lastCode(stub, "61412000111"));
        // The Intent returned by waitForStart is used to build the MainActivity, so the settings
        // are read from the activity the app asked for.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppHost.waitForStart(MainActivity.class)).setup().get();
        AppHost.chooseFromSideBar(main, "Settings");
        AppHost.waitFor("the registered number in the settings", () -> main.findViewById(R.id.mobileNumberButton) != null
                && "+61412000111".equals(((Button) main.findViewById(R.id.mobileNumberButton)).getText().toString()));
    }

    @Test
    public void registeredUserIsSentOneCodeAndAWrongOneIsRefused() throws Exception
    {
        // The smsSent count is taken before signing in, so the check after it proves this sign-in
        // sent exactly one SMS.
        int sent = stub.data.getAsJsonArray("smsSent").size();
        LoginActivity activity = passwordSignIn("max@example.com", "Secret456");
        MFAEnterSecurityCodeFragment screen = codeScreen(activity);
        assertEquals(sent + 1, stub.data.getAsJsonArray("smsSent").size());
        String code = StubMfa.lastCode(stub, "61412345678");
        // A five-digit code leaves verify disabled. The six-digit "000000" is accepted for sending
        // and then refused by the server.
        screen.smsCode.setText("00000");
        assertFalse(activity.findViewById(R.id.button_verify).isEnabled());
        enterCode(activity, screen, "000000");
        AppHost.waitFor("the refusal", () -> alertTitled("Invalid verification code"));
        AppHost.latestAlert().dismiss();
        enterCode(activity, screen, code);
        AppHost.waitForStart(MainActivity.class);
        // The first name shows that AuthManager loaded Max's profile once the right code was
        // accepted.
        assertEquals("Max", auth().getUserProfile().firstName);
    }

    @Test
    public void aCodeSentJustBeforeTheUserLeavesTheAppIsAnsweredOnReturn() throws Exception
    {
        // Connecting Wi-Fi first lets the login form appear before the credentials are sent, which
        // the next wait checks.
        AppHost.connectWifi();
        ActivityController<LoginActivity> app = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = app.get();
        AppHost.waitFor("the login form", () -> activity.findViewById(R.id.loginControlsFrame).getVisibility() == View.VISIBLE);
        AppHost.logIn((LoginFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container), "max@example.com", "Secret456");
        MFAEnterSecurityCodeFragment screen = codeScreen(activity);
        enterCode(activity, screen, "000000");
        // Pausing and resuming straight after the wrong code is sent puts the user's absence while
        // the answer is pending. The refusal alert must still appear after the return.
        app.pause().resume();
        AppHost.waitFor("the refusal", () -> alertTitled("Invalid verification code"));
    }

    @Test
    public void fifthWrongCodeEndsInTooManyAttempts() throws Exception
    {
        LoginActivity activity = passwordSignIn("max@example.com", "Secret456");
        MFAEnterSecurityCodeFragment screen = codeScreen(activity);
        // Each of the first four wrong codes is refused and its alert dismissed. Without the
        // dismissal, the next round's wait would see the old alert and pass early.
        for (int attempt = 1; attempt <= 4; attempt++)
        {
            enterCode(activity, screen, "000000");
            AppHost.waitFor("refusal " + attempt, () -> alertTitled("Invalid verification code"));
            AppHost.latestAlert().dismiss();
        }
        enterCode(activity, screen, "000000");
        // The fifth wrong code gives Too many attempts instead of another refusal.
        AppHost.waitFor("the end of the attempts", () -> alertTitled("Too many attempts"));
    }

    @Test
    public void resendIsEnabledAfterAWhileAndSendsANewCode() throws Exception
    {
        LoginActivity activity = passwordSignIn("max@example.com", "Secret456");
        MFAEnterSecurityCodeFragment screen = codeScreen(activity);
        String first = StubMfa.lastCode(stub, "61412345678");
        assertFalse(screen.resendSMSButton.isEnabled());
        // idleFor moves the main looper's clock forward ten seconds and runs the delayed tasks due
        // in that time, so resend is enabled within that wait.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(screen.resendSMSButton.isEnabled());
        screen.resendSMSButton.performClick();
        // Clicking resend disables it again until another wait has passed.
        assertFalse(screen.resendSMSButton.isEnabled());
        AppHost.waitFor("the new SMS", () -> "A new sms has been resent.".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(screen.resendSMSButton.isEnabled());
        // After the resend, the first code is refused and only the latest code reaches
        // MainActivity.
        enterCode(activity, screen, first);
        AppHost.waitFor("the refusal", () -> alertTitled("Invalid verification code"));
        AppHost.latestAlert().dismiss();
        enterCode(activity, screen, StubMfa.lastCode(stub, "61412345678"));
        AppHost.waitForStart(MainActivity.class);
    }

    @Test
    public void pinSetUpAfterSignInSignsInOnTheNextStartWhereAWrongOneIsRefused() throws Exception
    {
        setUpPin("1357");
        LoginActivity activity = restart();
        LoginFragment login = (LoginFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // With a saved PIN, the next start shows the PIN pad and hides the password form.
        AppHost.waitFor("the PIN pad", () -> login.loginPinFrame.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.loginControlsFrame).getVisibility());
        typePin(login.pinEntryView, "1111");
        AppHost.waitFor("the refusal", () -> AppHost.latestAlert() != null
                && "The PIN you entered is incorrect.".equals(String.valueOf(shadowOf(AppHost.latestAlert()).getMessage())));
        // After a wrong PIN the pad is empty, so the right PIN typed next is not appended to
        // "1111".
        assertEquals(0, login.pinEntryView.getPinText().length());
        typePin(login.pinEntryView, "1357");
        AppHost.waitForStart(MainActivity.class);
    }

    @Test
    public void decliningAPinKeepsPasswordSignIn() throws Exception
    {
        AppHost.signIn("jane@example.com", "Secret123");
        AppHost.waitFor("the PIN offer", () -> alertTitled("Setup your PIN"));
        // Declining closes the offer. After a restart the password form is shown and the PIN frame
        // stays gone.
        AppHost.latestAlert().findViewById(R.id.no_button).performClick();
        assertFalse(AppHost.latestAlert().isShowing());
        LoginActivity activity = restart();
        View form = activity.findViewById(R.id.loginControlsFrame);
        AppHost.waitFor("the login form", () -> form.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.loginPINFrame).getVisibility());
    }

    @Test
    public void qrCodePagesOpenFromTheLoginScreenOnceSignedIn() throws Exception
    {
        AppHost.signIn("jane@example.com", "Secret123");
        LoginActivity activity = restart();
        // restart has already passed the one-time QR page, so the page now opens only from the
        // menu.
        assertNull(activity.findViewById(R.id.loginQRCodeContinueButton));
        shadowOf(activity).clickMenuItem(R.id.menu_login_qr_code);
        AppHost.waitFor("the QR code", () -> activity.findViewById(R.id.loginQRCodeImageView) != null);
        View login = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        assertTrue(MainScreenTest.covers(activity.getSupportFragmentManager().findFragmentByTag("LoginQRCodeFragment"), login));
        assertEquals("jane@example.com", ((TextView) activity.findViewById(R.id.loginQRCodeEmailAddress)).getText().toString());
        // A BitmapDrawable in the image view shows that a bitmap was set for the code.
        assertTrue(((ImageView) activity.findViewById(R.id.loginQRCodeImageView)).getDrawable() instanceof BitmapDrawable);
        activity.findViewById(R.id.loginQRCodeInfoButton).performClick();
        AppHost.waitFor("the QR code information", () -> activity.findViewById(R.id.loginQRCodeContinueButton) != null);
        // The information text is the first text found under the Continue button's parent.
        assertEquals("This code holds your receipts mailbox ID. A store that scans it can send your receipts to your mailbox by email.",
                MainScreenTest.texts((View) activity.findViewById(R.id.loginQRCodeContinueButton).getParent()).get(0));
        activity.findViewById(R.id.loginQRCodeContinueButton).performClick();
        // Continue leaves the information page and returns to the QR code, whose image is shown
        // again.
        AppHost.waitFor("the QR code again", () -> activity.findViewById(R.id.loginQRCodeContinueButton) == null);
        assertTrue(activity.findViewById(R.id.loginQRCodeImageView).isShown());
    }

    private static void openPinSettings(MainActivity main) throws InterruptedException
    {
        AppHost.chooseFromSideBar(main, "Settings");
        AppHost.waitFor("the settings", () -> main.findViewById(R.id.pinButton) != null);
        main.findViewById(R.id.pinButton).performClick();
    }

    private static void confirmPassword(String password) throws InterruptedException
    {
        // The password is typed into the Security Verification alert and sent with its positive
        // button.
        AppHost.waitFor("the password check", () -> alertTitled("Security Verification"));
        AlertDialog check = AppHost.latestAlert();
        ((EditText) check.findViewById(R.id.password)).setText(password);
        check.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void settingsAddAPinOnceThePasswordIsConfirmedAndTheSecondEntryMatches() throws Exception
    {
        MainActivity main = AppHost.signIn("jane@example.com", "Secret123");
        AppHost.waitFor("the PIN offer", () -> alertTitled("Setup your PIN"));
        // Remind later closes the offer without a PIN, so the settings take the add-a-PIN path.
        AppHost.latestAlert().findViewById(R.id.remind_later_button).performClick();
        openPinSettings(main);
        confirmPassword("wrong");
        // A wrong password gives the Add a PIN alert. Its OK returns to the password check, which
        // confirmPassword waits for again.
        AppHost.waitFor("the refusal", () -> alertTitled("Add a PIN"));
        AppHost.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        confirmPassword("Secret123");
        enterPin("Add a PIN step 1 of 3", "1357");
        enterPin("Add a PIN step 2 of 3", "1358");
        // The pad is taken before the mismatch alert appears, because latestAlert then returns
        // that alert. After OK, "1357" is typed again into the same pad to match the first entry.
        PinEntryView pad = (PinEntryView) AppHost.latestAlert().findViewById(R.id.pinEntry);
        AppHost.waitFor("the mismatch", () -> alertTitled("PIN Mismatch"));
        AppHost.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        typePin(pad, "1357");
        AppHost.waitFor("the saved PIN", () -> alertTitled("PIN saved"));
        // Adding a PIN from the settings leaves the session valid.
        assertTrue(auth().isSessionValid());
    }

    @Test
    public void settingsChangeThePinOnceTheOldOneIsVerified() throws Exception
    {
        MainActivity main = setUpPin("1357");
        openPinSettings(main);
        AppHost.waitFor("the PIN options", () -> alertTitled("Security"));
        // Item 0 of the Security options starts the PIN change, which first asks for the current
        // PIN.
        shadowOf(AppHost.latestAlert()).clickOnItem(0);
        enterPin("Change your PIN", "1111");
        // A wrong current PIN gives an Error alert. Its OK leads to another Change your PIN
        // prompt, and only the right PIN moves on to the two new-PIN steps.
        AppHost.waitFor("the refusal", () -> alertTitled("Error"));
        assertEquals("The entered PIN is incorrect.", String.valueOf(shadowOf(AppHost.latestAlert()).getMessage()));
        AppHost.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        enterPin("Change your PIN", "1357");
        enterPin("Change PIN step 1 of 3", "2468");
        enterPin("Change PIN step 2 of 3", "2468");
        AppHost.waitFor("the saved PIN", () -> alertTitled("PIN saved"));
    }
}
