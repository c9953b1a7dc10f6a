/*
 * Runs the login screen: it fetches the service configuration, then shows either username and
 * password fields or a four-digit PIN pad, depending on whether authManager reports a valid
 * session. A retained LoginProgressDialogFragment carries out each attempt and reports back
 * through the LoginResponseListener methods onResponse and onError. Those methods open
 * MainActivity on success, route MFA cases to the MFA fragments, and count PIN failures in config
 * under "pinEntryCount". At any moment only one of the loading, updating, service-error,
 * must-update, controls and PIN frames is meant to be shown, and setUpdating, setLoading,
 * showServiceError and checkMinSupportedVersion enforce this. Calls run in order: onCreate
 * registers on messageBus, onViewCreated wires listeners and calls beginInit, and the
 * configuration callback picks the screen.
 */
package au.com.brasazo.ui.login;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.app.Dialog;
import android.app.ProgressDialog;

import au.com.brasazo.R;
import au.com.brasazo.ioc.APDM_Ioc_mock_module;
import au.com.brasazo.ioc.APDM_Ioc_module;
import au.com.brasazo.models.ServiceConfiguration;
import au.com.brasazo.ui.login.fragments.LoginQRCodeFragment;
import au.com.brasazo.ui.login.fragments.LoginQRCodeInfoFragment;
import au.com.brasazo.ui.main.MainActivity;
import au.com.brasazo.ui.mfa.MFAEnterSecurityCodeFragment;
import au.com.brasazo.ui.mfa.MFARegistrationFragment;
import au.com.brasazo.ui.views.PinEntryView;
import au.com.brasazo.ui.web.WebActivity;

import com.google.inject.Inject;
import com.google.inject.util.Modules;

import java.io.IOException;
import java.security.GeneralSecurityException;

import roboguice.RoboGuice;
import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;
import roboguice.fragment.RoboDialogFragment;

import unnamed.DebugMenu;
import unnamed.DataInvalidatedEvent;
import unnamed.ConsumeTouchListener;
import unnamed.UpdateNowClickListener;
import unnamed.AuthClickListener;
import unnamed.PinEnteredListener;
import unnamed.DialogButtonListener;
import unnamed.LoginClickListener;
import unnamed.CancelLoginClickListener;
import unnamed.ForgottenUsernameClickListener;
import unnamed.ForgottenPasswordClickListener;
import unnamed.EnterKeyEditorListener;
import unnamed.HideOnLongClickListener;
import unnamed.RegisterClickListener;
import unnamed.InitClickListener;
import unnamed.LoginResponseListener;
import android.support.v4.app.FragmentManager;
import unnamed.ErrorMessageResolver;
import unnamed.FileUtils;
import unnamed.StringUtils;
import unnamed.DialogUtils;
import android.support.v4.app.FragmentTransaction;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import unnamed.Subscribe2;
import unnamed.AnalyticsTracker;
import unnamed.EventSink;
import unnamed.MessageBus;
import unnamed.AuthFailure;
import unnamed.AuthManager;
import unnamed.ServiceConfigListener;
import unnamed.ServiceConfigProvider;
import unnamed.AnalyticsApi;
import unnamed.ConfigStore;
import unnamed.MockAppSettings;
import unnamed.RequestDispatcher;
import unnamed.SecureStorageApi;
import unnamed.PinVerifyCallback;
import unnamed.SmsCodeCallback;
import unnamed.LoginResponseCallback;
import unnamed.MfaRetryCallback;
import unnamed.LoginCallback;
import unnamed.LoginMfaApi;

/**
 * Acts as both the login result listener for the progress dialog and the listener for the service
 * configuration fetch started in beginInit.
 */
public class LoginFragment extends RoboFragment implements LoginResponseListener, ServiceConfigListener {

    private static final String LOG_TAG = LoginFragment.class.getSimpleName();

    private static int GPS_ERRORDIALOG_REQUEST = 83;

    @Inject
    public AuthManager authManager;

    @Inject SecureStorageApi secureStorage;

    @Inject
    RequestDispatcher httpStack;

    @Inject
    public Application appContext;

    @Inject MessageBus messageBus;

    /**
     * Saved under "isLoading" in onSaveInstanceState and restored in onCreate; when true,
     * onViewCreated keeps the loading frame up instead of starting a new configuration fetch.
     */
    public boolean mIsLoading = false;
    private int mPinRetry = 0;

    /**
     * These six frames are the screen states: loginControlsFrame, loginPinFrame, updatingFrame,
     * serviceErrorFrame, mustUpdateFrame and loadingFrame, and each state helper sets every one of
     * them.
     */
    @InjectView(R.id.loginControlsFrame) View loginControlsFrame;
    @InjectView(R.id.loginPINFrame) public View loginPinFrame;
    @InjectView(R.id.updatingFrame) View updatingFrame;
    @InjectView(R.id.serviceErrorFrame) View serviceErrorFrame;
    @InjectView(R.id.mustUpdateTextFrame) View mustUpdateFrame;
    @InjectView(R.id.serviceErrorText) TextView serviceErrorText;
    @InjectView(R.id.serviceErrorTitle) TextView serviceErrorTitle;

    @InjectView(R.id.loadingFrame) View loadingFrame;

    @InjectView(R.id.loginButton) public Button loginButton;
    @InjectView(R.id.registerButton) Button registerButton;
    @InjectView(R.id.usernameText) public EditText usernameText;
    @InjectView(R.id.passwordText) public EditText passwordText;
    @InjectView(R.id.cancelLoginButton) Button cancelButton;
    @InjectView(R.id.forgottenUsernameText) View forgottenUsernameText;
    @InjectView(R.id.forgottenPasswordText) View forgottenPasswordText;
    @InjectView(R.id.serviceErrorRetryButton) Button retryButton;
    @InjectView(R.id.updateNowButton) Button updateNowButton;
    @InjectView(R.id.debugInfoText) TextView debugInfoText;
    @InjectView(R.id.pinEntryView) public PinEntryView pinEntryView;
    @InjectView(R.id.pin_login_with_password_button) TextView pinLoginWithPasswordButton;
    @InjectView(R.id.pin_entry_layout_title) TextView pinTitleTextView;


    @Inject
    EventSink analytics;

    @Inject
    AnalyticsTracker tracker;

    @Inject
    public ConfigStore config;

    @Inject
    AnalyticsApi ga;


    @Inject DebugMenu debugMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restoring this before the view exists lets onViewCreated choose between showing the
            // loading frame and calling beginInit.
            mIsLoading = savedInstanceState.getBoolean("isLoading");
        }
        // Paired with the unregister in onDestroy; setupBackEnd registers again after re-injecting
        // this fragment's fields.
        messageBus.register(this);
        getActivity().getActionBar().setHomeButtonEnabled(true);

    }

    @Override
    public void onDestroyView() {
        // The dialog fragment is retained and outlives this view, so its listener is cleared here;
        // onCreateView reattaches the listener to the recreated fragment.
        if (loginProgressDialog != null) {
            loginProgressDialog.setCallbacks(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        if (messageBus != null) {
            messageBus.unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null) {
            if(getActivity().getActionBar() != null) {
                getActivity().setTitle("Login");
            }
        }
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
        // Acts only once a configuration has arrived, so that a resume during the first fetch
        // leaves the updating frame alone; a valid session then switches to the PIN pad with its
        // digits cleared.
        if (serviceConfig != null) {
            if (authManager.isSessionValid()) {
                showPINLogin();
                pinEntryView.clearPin();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login_screen, null);

        setHasOptionsMenu(true);

        // The tag matches LoginProgressDialogFragment.TAG, under which beginLogin shows the
        // dialog, so a login still running across recreation reports to this new fragment.
        loginProgressDialog =
                (LoginProgressDialogFragment) getActivity()
                        .getSupportFragmentManager().findFragmentByTag("LOGIN_PROGRESS_DIALOG");
        if (loginProgressDialog != null) {
            loginProgressDialog.setCallbacks(this);
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        trackLoginPageLoad();
        // Resets every frame to its idle state before the listeners are wired; a restored loading
        // state is reapplied further down.
        setLoading(false);

        checkBuildType();

        checkMinDeviceStats();


        loadingFrame.setOnTouchListener(new ConsumeTouchListener(this));

        loginButton.setOnClickListener(new LoginClickListener(this));
        cancelButton.setOnClickListener(new CancelLoginClickListener(this));
        // Prefills the field with the username that onResponse stores after a successful login, or
        // with an empty string when none is stored.
        usernameText.setText(config.getStringValue("SavedUsername", ""));
        // When both config flags are set, the prefilled username is overwritten with
        // config.getDebugUsername() and the password with config.getDebugPassword().
        if(config.isNotificationsEnabled() && config.useDebugCredential()){
            usernameText.setText(config.getDebugUsername());
            passwordText.setText(config.getDebugPassword());
        }
        forgottenUsernameText.setOnClickListener(new ForgottenUsernameClickListener(this));
        forgottenPasswordText.setOnClickListener(new ForgottenPasswordClickListener(this));
        passwordText.setOnEditorActionListener(new EnterKeyEditorListener(this));

        // The version, device and API line is shown only when config.isNotificationsEnabled() is
        // true; a long press on it hands control to HideOnLongClickListener.
        if (config.isNotificationsEnabled()) {
            debugInfoText.setText(getDebugInfoLine());
            debugInfoText.setVisibility(View.VISIBLE);
            debugInfoText.setOnLongClickListener(new HideOnLongClickListener(this));
        } else {
            debugInfoText.setVisibility(View.GONE);
        }

        registerButton.setOnClickListener(new RegisterClickListener(this));
        retryButton.setOnClickListener(new InitClickListener(this));
        updateNowButton.setOnClickListener(new UpdateNowClickListener(this));
        // If the fragment is recreated while a login is loading, the loading frame is shown again
        // and no new fetch starts; otherwise the screen view is tracked and the configuration
        // fetch begins.
        if (mIsLoading) {
            setLoading(true);
        } else {
            ga.trackScreen(this);
            beginInit();
        }

        // Clears the cache only on first creation, not after a configuration change.
        if (savedInstanceState == null) {
            FileUtils.clearCacheAsync(getActivity());
        }

        // The prompt appears once per stored email, because showLoginQRCodePrompt copies the email
        // into "email_seen_qr_message" and that key is no longer empty on later visits.
        String email = config.getStringValue("email", "");
        String emailSeenQr = config.getStringValue("email_seen_qr_message", "");

        //show QR code dialog
        if (!StringUtils.isEmpty(email) && (StringUtils.isEmpty(emailSeenQr))) {
            showLoginQRCodePrompt();
        }

        // The PIN title and listeners are wired only with a valid session; otherwise the PIN pad
        // stays without a listener and beginLoginWithPIN is never triggered from it.
        if (authManager.isSessionValid()) {
            initPINScreen();
        }
    }

    /**
     * Builds the title from welcome_back_format and the saved username, hides the title when no
     * username is stored, and connects the pad so that a completed PIN reaches PinEnteredListener.
     */
    private void initPINScreen(){
        String username = config.getStringValue("SavedUsername", "");

        if (!StringUtils.isEmpty(username)) {
            String title = String.format(getResources().getString(R.string.welcome_back_format), username);
            pinTitleTextView.setText(title);
        } else {
            pinTitleTextView.setVisibility(View.GONE);

        }
        pinLoginWithPasswordButton.setOnClickListener(new AuthClickListener(this));
        pinEntryView.setPinEntryListener(new PinEnteredListener(this));
        pinEntryView.setConfirmDelay(1500);
    }

    /**
     * Resets the PIN failure counter, so each return to password login starts PIN attempts from
     * zero, and moves focus to the first empty field: username first, then password, and nowhere
     * if both are filled.
     */
    public final void showUsernamePasswordLogin(){
        config.putInt("pinEntryCount", 0);
        loginControlsFrame.setVisibility(View.VISIBLE);
        loginPinFrame.setVisibility(View.GONE);
        if(StringUtils.isEmpty(usernameText.getText())){
            usernameText.requestFocus();
        } else if(StringUtils.isEmpty(passwordText.getText())){
            passwordText.requestFocus();
        }
    }



    /**
     * Gates beginLoginWithPIN: set when the PIN pad is shown and cleared in onSaveInstanceState,
     * because showing a dialog fragment after state is saved commits a transaction, and that
     * throws IllegalStateException.
     */
    private boolean isEventEnabled = false;
    private void showPINLogin(){
        isEventEnabled = true;
        loginControlsFrame.setVisibility(View.GONE);
        loginPinFrame.setVisibility(View.VISIBLE);
        loginPinFrame.requestFocus();
    }

    /**
     * The email is marked as seen before anything is shown. On non-phone devices the info appears
     * as a dialog, only if none with that tag is already present; on phones it replaces the
     * content frame with a back stack entry.
     */
    private void showLoginQRCodePrompt(){
        config.putString("email_seen_qr_message", config.getStringValue("email", "")); //contents will not be used
        LoginQRCodeInfoFragment infoFragment = new LoginQRCodeInfoFragment();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if(config.isNonPhoneDevice()){
            if (fm != null) {
                if (fm.findFragmentByTag("LoginQRCodeInfoFragment") == null) {
                    infoFragment.show(fm, "LoginQRCodeInfoFragment");
                }
            }
        } else {
            FragmentTransaction tx = fm.beginTransaction();
            tx.replace(R.id.contentFrame, infoFragment, "LoginQRCodeInfoFragment");
            tx.addToBackStack("LoginQRCodeInfoFragment");
            tx.commit();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The QR code menu item is visible only while a non-empty "email" value is stored in
        // config.
        MenuInflater mi = new MenuInflater(getActivity());
        mi.inflate(R.menu.login_dialog, menu);
        MenuItem item = menu.findItem(R.id.menu_login_qr_code);
        if(item != null){
            item.setVisible(!StringUtils.isEmpty(config.getStringValue("email", "")));
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // Only the QR code item is consumed here; every other item falls through to the
        // superclass.
        if (item.getItemId() == R.id.menu_login_qr_code) {
            handled = true;
            showLoginQRCodeFragment();
        } else if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Does nothing when no email is stored. The back stack entry lets Back return to this login
     * screen.
     */
    public void showLoginQRCodeFragment(){
        String email = config.getStringValue("email", "");
        if (!StringUtils.isEmpty(email)) {
            LoginQRCodeFragment frag = LoginQRCodeFragment.newInstance(email);
            FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction();
            tx.setCustomAnimations(R.anim.fragment_fade_in,
                    R.anim.fragment_fade_out, R.anim.fragment_fade_in,
                    R.anim.fragment_fade_out);
            tx.replace(R.id.contentFrame, frag, "LoginQRCodeFragment");
            tx.addToBackStack("LoginFragment");
            tx.commit();
        }
    }

    /**
     * Opens the update_now_url resource with ACTION_VIEW, so the system chooses which app shows
     * it.
     */
    public final void beginUpdateNow() {
        String updateUrl = appContext.getString(R.string.update_now_url);
        Intent updateIntent = new Intent(Intent.ACTION_VIEW);
        updateIntent.setData(Uri.parse(updateUrl));
        startActivity(updateIntent);
    }

    /**
     * isEventEnabled is cleared with the saved state so that a PIN completed from now on cannot
     * show the progress dialog.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isLoading", mIsLoading);
        isEventEnabled = false;
        super.onSaveInstanceState(outState);
    }

    /**
     * maxMemory is the heap limit in bytes; for example, a 24 MB heap (25,165,824 bytes) is below
     * 32,000,000, so the warning dialog appears.
     */
    private void checkMinDeviceStats() {
        long memoryAvailable = Runtime.getRuntime().maxMemory();
        long memoryReq = 32000000;
        if (memoryReq > memoryAvailable) {
            DialogUtils.showMessage(getActivity(), "Please Note",
                    "This device does not meet the minimum requirements for this app.");
        }
    }

    private void checkBuildType() {
        String actualType = System.getProperty("os.arch");

        if ("arm".equalsIgnoreCase("x86")) {
            boolean isX86 = (actualType.toLowerCase().contains("86"));
            if (!isX86) {
                DialogUtils.showMessage(getActivity(), "Please Note",
                        "This device has an unsupported CPU type.\r\n\r\n" +
                                "Installed: X86 - REQUIRED: ARM");
            }
        } else if ("arm".equalsIgnoreCase("arm")) {
            boolean isArm = (actualType.toLowerCase().contains("arm") || actualType.toLowerCase().contains("arch")) ? true : false;
            if (!isArm) {
                DialogUtils.showMessage(getActivity(), "Please Note",
                        "This device has an unsupported CPU type.\r\n\r\n" +
                                "Installed: ARM - REQUIRED: X86");
            }
        }
    }

    /**
     * Mock mode is chosen only when the configured API hostname is exactly "USE_LOCAL_MOCK".
     */
    public final void beginInit() {
        beginInit(config.getApiHostname().equals("USE_LOCAL_MOCK"));
    }

    /**
     * The back end is swapped before the fetch so that the fetch uses the mock bindings. Without a
     * network connection no fetch is made; otherwise the updating frame shows until
     * onReceieveServiceConfiguration or onFailedServiceConfig calls setUpdating(false).
     */
    private void beginInit(boolean mockMode) {
        if (mockMode) {
            setupBackEnd(true);
        }

        if (!config.isNetworkConnected()) {
            showServiceError("Error", "This app requires an internet connection.");
        } else {

            setUpdating(true);
            serviceConfigStorage.fetchServiceConfiguration(this, this);
        }
    }

    /**
     * Fills three lines: the environment, the device string and the API hostname with the version
     * code, for example "API: host (v12)".
     */
    private String getDebugInfoLine() {
        return String.format("Version: %s\nBuild Type: %s\nAPI: %s (v%s)",
                config.getEnvironment(),
                getDeviceString(),
                config.getApiHostname(),
                config.getVersionCode());
    }

    /**
     * The build type and CPU text are fixed. The heap uses integer division by 1,000,000, so
     * 268,435,456 bytes shows as "268MB".
     */
    private String getDeviceString() {
        return String.format("%s/%s HEAP: %sMB",
                "release",
                "arm",
                String.valueOf(Runtime.getRuntime().maxMemory() / 1000000));
    }

    /**
     * Opens the signup URL taken from the fetched service configuration.
     */
    public final void onRegister() {
        WebActivity.handleRequest(getActivity(), this.serviceConfig.signupUrl);

    }

    public final void onForgottenUsername() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        fm.beginTransaction()
                .replace(R.id.contentFrame, new ForgotLoginFragment(), "ForgotLogin").addToBackStack("ForgotLogin")
                .commit();
    }

    /**
     * Before a configuration has arrived, the tap only restarts the fetch, and the user has to tap
     * again once the URL is available.
     */
    public final void onForgottenPassword() {
        if (serviceConfig == null) {
            beginInit();
        } else {
            WebActivity.handleRequest(getActivity(), this.serviceConfig.forgotPasswordUrl);
        }
    }

    /**
     * A new dialog fragment is created for each attempt, carrying the trimmed username and
     * password. Its onCreateDialog starts the request, and results come back through
     * setCallbacks(this).
     */
    public final void beginLogin() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        loginProgressDialog = LoginProgressDialogFragment.newInstance(
                getUsername(),
                getPassword());
        loginProgressDialog.setCallbacks(this);
        if (loginProgressDialog != null && !loginProgressDialog.isAdded()) {
            loginProgressDialog.show(fm, LoginProgressDialogFragment.TAG);
        }
    }

    /**
     * Acts only on exactly four characters, so "123" is ignored. The dialog is shown only while
     * isEventEnabled is true, which showPINLogin sets.
     */
    public final void beginLoginWithPIN() {
        String pin = pinEntryView.getPinText().toString();
        if(pin.length() == 4){
            FragmentManager fm = getActivity().getSupportFragmentManager();
            loginProgressDialog = LoginProgressDialogFragment.newInstance(
                    pin);
            loginProgressDialog.setCallbacks(this);
            if (isEventEnabled && loginProgressDialog != null && !loginProgressDialog.isAdded()) {
                loginProgressDialog.show(fm, LoginProgressDialogFragment.TAG);
            }
        }
    }


    /**
     * Surrounding spaces are removed, so " user1 " is sent as "user1".
     */
    private String getUsername() {
        String username = usernameText.getText().toString();
        return username.trim();
    }

    /**
     * The password is trimmed the same way before it is sent or passed on to the MFA screens.
     */
    private String getPassword() {
        String updateUrl = passwordText.getText().toString();
        return updateUrl.trim();
    }

    /**
     * Points to the dialog fragment of the current or most recent attempt; it is replaced by each
     * beginLogin or beginLoginWithPIN and found again by tag in onCreateView.
     */
    LoginProgressDialogFragment loginProgressDialog;

    @Inject
    public ServiceConfigProvider serviceConfigStorage;

    /**
     * Cancels every dispatcher request tagged with this fragment.
     */
    public final void cancelRequest() {
        if (httpStack != null) {
            httpStack.cancelAll(this);
        }
    }

    /**
     * Shows or hides the updating frame and hides the loading, error and must-update frames. When
     * mode is false, the PIN pad shows if the session is valid and the controls show otherwise.
     */
    private void setUpdating(boolean mode) {
        updatingFrame.setVisibility((mode) ? View.VISIBLE : View.GONE);
        loadingFrame.setVisibility(View.GONE);
        serviceErrorFrame.setVisibility(View.GONE);
        mustUpdateFrame.setVisibility(View.GONE);
        if(authManager.isSessionValid()){
            loginControlsFrame.setVisibility(View.GONE);
            loginPinFrame.setVisibility(mode ? View.GONE : View.VISIBLE);
        } else {
            loginControlsFrame.setVisibility(mode ? View.GONE : View.VISIBLE);
            loginPinFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Does the same as setUpdating, but the mode drives the loading frame instead of the updating
     * frame.
     */
    public final void setLoading(boolean mode) {
        loadingFrame.setVisibility((mode) ? View.VISIBLE : View.GONE);
        updatingFrame.setVisibility(View.GONE);
        serviceErrorFrame.setVisibility(View.GONE);
        mustUpdateFrame.setVisibility(View.GONE);
        if(authManager.isSessionValid()){
            loginControlsFrame.setVisibility(View.GONE);
            loginPinFrame.setVisibility(mode ? View.GONE : View.VISIBLE);
        } else {
            loginControlsFrame.setVisibility(mode ? View.GONE : View.VISIBLE);
            loginPinFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Hands the login identifier, user id and credentials to MFARegistrationFragment under fixed
     * keys, replacing the content frame with a back stack entry. It does nothing when the fragment
     * is detached.
     */
    private void startMFARegistration(String loginId, String userId, String username, String password) {
        if (getActivity() != null) {
            FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction();
            Fragment frag = new MFARegistrationFragment();
            Bundle bundle = new Bundle();

            frag.setArguments(bundle);
            bundle.putString("loginIdentifier", loginId);
            bundle.putString("userId", userId);
            bundle.putString("username", username);
            bundle.putString("password", password);
            tx.replace(R.id.contentFrame, frag, "MFARegistration");
            tx.addToBackStack("MFARegistration");
            tx.commit();
        }
    }

    /**
     * Stays null until onReceieveServiceConfiguration stores it; onResume and onForgottenPassword
     * check for null before using it.
     */
    private ServiceConfiguration serviceConfig;

    @Override
    public void onReceieveServiceConfiguration(ServiceConfiguration item) {
        // When no update is required, the choice runs in order: with no valid session and auto
        // login on, a login starts with the field contents; otherwise, with secure storage
        // available and a valid session, the PIN pad shows; in all other cases the password form
        // shows.
        setUpdating(false);
        this.serviceConfig = item;
        if (!checkMinSupportedVersion()) {
            if (!authManager.isSessionValid() && config.useAutoLogin()) {
                setLoading(true);
                beginLogin();
            } else {
                if (secureStorage.isAvailable() && authManager.isSessionValid()) {
                    showPINLogin();
                } else {
                    showUsernamePasswordLogin();
                }
            }
        }
    }

    /**
     * Returns true and leaves only the must-update frame visible when the served minClientVersion
     * is greater than config.getRetryCount(); for example, 5 against 4 blocks login, while 4
     * against 4 does not.
     */
    private boolean checkMinSupportedVersion() {
        boolean result = false;
        if ((serviceConfig != null) && (serviceConfig.minClientVersion > config.getRetryCount())) {
            result = true;
            mustUpdateFrame.setVisibility(View.VISIBLE);
            updatingFrame.setVisibility(View.GONE);
            loginControlsFrame.setVisibility(View.GONE);
            loginPinFrame.setVisibility(View.GONE);
            loadingFrame.setVisibility(View.GONE);
            serviceErrorFrame.setVisibility(View.GONE);
        }
        return result;
    }

    @Override
    public void onFailedServiceConfig(int code, String message) {
        // The code and message from the failure are not shown; the user always sees the same fixed
        // title and text.
        setUpdating(false);
        showServiceError("Oh dear. We are having some technical difficulties...", "Letterbox Hub is currently unavailable. We apologise for any inconvenience and are working hard to resolve the issue. Please try again shortly.");
    }

    /**
     * Hides every other frame so that only the error title, the error text and the retry button
     * remain.
     */
    private void showServiceError(String title, String message) {
        loadingFrame.setVisibility(View.GONE);
        updatingFrame.setVisibility(View.GONE);
        serviceErrorFrame.setVisibility(View.VISIBLE);
        loginControlsFrame.setVisibility(View.GONE);
        loginPinFrame.setVisibility(View.GONE);
        mustUpdateFrame.setVisibility(View.GONE);
        serviceErrorText.setText(message);
        serviceErrorTitle.setText(title);
    }

    @Override
    public void onResponse(int reqCode, String message, JsonObject item) {

        if(authManager.isSessionValid()){
            //reset pin count
            config.putInt("pinEntryCount", 0);
        }

        // A response carrying all four MFA keys goes to the security code screen instead of
        // completing the login; continueToMfa builds exactly this shape.
        if (item.has("credentialId") && item.has("loginIdentifier")
                && item.has("credentialType") && item.has("mfaEventId")) {
            FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction();
            Fragment frag = new MFAEnterSecurityCodeFragment();
            Bundle bundle = new Bundle();

            if (item.get("loginIdentifier") != null) {
                bundle.putString("loginIdentifier", item.get("loginIdentifier").getAsString());
            }

            if (item.get("credentialId") != null) {
                bundle.putString("credentialId", item.get("credentialId").getAsString());
            }

            if (item.get("credentialType") != null) {
                bundle.putString("credentialType", item.get("credentialType").getAsString());
            }

            // Gson's JsonNull throws on getAsString, so a null mfaEventId is left out of the
            // bundle.
            if (item.get("mfaEventId") != null && !(item.get("mfaEventId") instanceof JsonNull)) {
                bundle.putString("mfaEventId", item.get("mfaEventId").getAsString());
            }

            bundle.putString("username", getUsername());
            // Prefers the password carried in the response, which continueToMfa adds, and falls
            // back to the trimmed field value.
            bundle.putString("password", item.get("password") != null ? item.get("password").getAsString() : getPassword());
            frag.setArguments(bundle);

            tx.replace(R.id.contentFrame, frag, "MFAEnterSecurityCode");
            tx.addToBackStack("MFARegistration");
            // Uses commitAllowingStateLoss because this callback can arrive after the host has
            // saved its state, when a plain commit would throw.
            tx.commitAllowingStateLoss();
        } else {
            ga.trackEvent("UX", "Login Screen", "Login Success");
            ga.startSession();
            trackOmnitureLoginSuccessfulAction();
            // The raw field text, not the trimmed one, is stored and later prefills the username
            // field.
            config.putString("SavedUsername", usernameText.getText().toString());
            FragmentActivity act = getActivity();
            if (act != null) {
                // Starts the main screen from the application context and finishes this activity,
                // so Back does not return to login.
                MainActivity.handleRequest(act.getApplicationContext(), null);
                act.finish();
            }
        }

    }


    private void trackOmnitureLoginSuccessfulAction() {
        tracker.addCommonFields();
        tracker.put("auth.type", "user login");
        tracker.trackUserAuth();
    }

    private void trackLoginPageLoad() {
        tracker.addCommonFields();
        tracker.put("page.pageid", "login");
        tracker.put("page.pagesection", "login");
        tracker.put("page.pagesection2", "");
        tracker.trackPageLoad();
    }


    @Override
    public void onError(int reqCode, String message, AuthFailure failure) {

        // The failure event is recorded before the detached check, so it is tracked even when the
        // fragment has no activity.
        if(reqCode == 61010){
            ga.trackEvent("UX", "Login Screen", "PIN Verify Failure");
        }else{
            ga.trackEvent("UX", "Login Screen", "Login Failure");
        }

        if (getActivity() == null) {
            return;
        }

        // This error code diverts to MFA registration using the identifiers and credentials
        // carried in the failure.
        if (failure != null && failure.errorCode.equals("MFA_ERR_0007")) {
            this.startMFARegistration(failure.loginId, failure.userId, failure.username, failure.password);
            return;
        }



        if(reqCode == 61010){
            tracker.trackError("Login", "login", "Pin login Failure");
            // The count is incremented after each wrong PIN. After four failures it reads 4, so
            // the fifth consecutive wrong PIN shows the limit message, refreshes the session and
            // switches to password login, which resets the count to 0.
            int pinEntryCount = config.getInt("pinEntryCount", 0);
            if(pinEntryCount >= 4){

                DialogUtils.showMessage(getActivity(), "Error", "You have exceeded the maximum number of PIN login attempts. For your security a new PIN must be created. " +
                        "You can access your digital mailbox by entering your email and password.");

                try {
                    authManager.refreshSession();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                }

                showUsernamePasswordLogin();
            } else {
                DialogUtils.showMessageWithListener(getActivity(), "Error", "The PIN you entered is incorrect.", new DialogButtonListener(this));
                pinEntryView.clearPin();

                config.putInt("pinEntryCount", ++pinEntryCount);
            }
        } else {
            if(failure != null && failure.message != null) {
                String error = failure.errorCode;
                String message2;
                // This error code is treated as a password changed elsewhere only while a PIN
                // session exists; the session is then refreshed so that a new PIN is needed after
                // password login.
                boolean passwordReset = (error.equals("EC_A_0013") && authManager.isSessionValid());
                if (passwordReset) {
                    message2 = "Your password appears to have been changed on a different device. You will need to create a fresh PIN for this device after logging in with your email and password.";
                } else {
                    message2 = failure.message;
                }
                if(passwordReset){
                    try {
                        authManager.refreshSession();
                        showUsernamePasswordLogin();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (GeneralSecurityException e) {
                        e.printStackTrace();
                    }
                }

                // Connection failures are detected by text, so a message such as
                // "java.net.UnknownHostException" matches "unknownhost" and is replaced with an
                // internet connection message.
                if (message2.toLowerCase().contains("unknownhost") ||
                        message2.toLowerCase().contains("unable to resolve") ||
                        message2.toLowerCase().contains("connectexception") ||
                        message2.toLowerCase().contains("failed to connect")
                        ) {
                    message2 = "Unable to verify your login details.\r\n\r\n" +
                            "Please check your internet connection and try again.";
                    DialogUtils.showMessage(getActivity(),"Error",
                            message2);
                    showUsernamePasswordLogin();
                } else {
                    // An empty error code falls back to the title "Error", while the body comes
                    // from ErrorMessageResolver using the code and the message.
                    String errorToSend = error;
                    if(StringUtils.isEmpty(error)){
                        errorToSend = "Error";
                    }
                    DialogUtils.showMessage(getActivity(), errorToSend, ErrorMessageResolver.resolveErrorMessage(getActivity(), error, message2));
                    tracker.trackError("Login", "login", errorToSend);
                    showUsernamePasswordLogin();
                }
            } else {
                // Covers a failure that is null or has no message.
                DialogUtils.showMessage(getActivity(),"Error",
                        "The login server is temporarily unavailable.\r\n\r\n" +
                        "Please try again later.");
                tracker.trackError("Login", "login", "The login server is temporarily unavailable");
                showUsernamePasswordLogin();
            }
        }
    }

    @Subscribe2
    public void onDataInvalidatedEvent(DataInvalidatedEvent event) {
        // Only events with eventType 3 are handled, and only flags 4 switches the back end,
        // choosing mock mode when contentId is "USE_LOCAL_MOCK".
        if (event != null && event.eventType == 3) {
            if (event.flags == 4) {
                setupBackEnd((event.contentId != null) && (event.contentId.equals("USE_LOCAL_MOCK")));
            }
            if(config.isNotificationsEnabled()){
                debugInfoText.setText(getDebugInfoLine());
            }
            if(config.isNotificationsEnabled() && config.useDebugCredential()){
                usernameText.setText(config.getDebugUsername());
                passwordText.setText(config.getDebugPassword());
            }
            // Passes false so that beginInit leaves the back end as the block above set it, then
            // fetches the configuration again through the re-injected fields.
            beginInit(false);
        }
    }


    /**
     * Whether config is an MockAppSettings tells which module set is active. The base injector is
     * rebuilt only when that does not match the requested mode. The fields are re-injected without
     * views either way.
     */
    private void setupBackEnd(boolean mockService) {
        Application app = (Application) getActivity().getApplicationContext();
        boolean canOverride = config instanceof MockAppSettings;
        if (mockService) {
            if (!canOverride) {
                RoboGuice.setBaseApplicationInjector(app, RoboGuice.DEFAULT_STAGE,
                        Modules.override(RoboGuice.newDefaultRoboModule(app))
                                .with(new APDM_Ioc_mock_module(getActivity().getApplicationContext())));
            }
        } else {
            if (canOverride) {
                RoboGuice.setBaseApplicationInjector(app, RoboGuice.DEFAULT_STAGE,
                        Modules.override(RoboGuice.newDefaultRoboModule(app))
                                .with(new APDM_Ioc_module(getActivity().getApplicationContext())));
            }
        }
        // Re-injection replaces config, authManager, serviceConfigStorage and the other injected
        // fields with instances from the current injector, while the views stay as they are.
        RoboGuice.getInjector(getActivity()).injectMembersWithoutViews(this);
        // Registers again because messageBus may now be a different instance from the one
        // registered in onCreate.
        messageBus.register(this);
    }

    /**
     * Records the registration page view; unlike trackLoginPageLoad, it sets no second page
     * section.
     */
    public final void trackRegisterationPageLoad() {
        tracker.addCommonFields();
        tracker.put("page.pageid", "enter details");
        tracker.put("page.pagesection", "register");
        tracker.trackPageLoad();
    }

    /**
     * A non-cancelable progress dialog that performs one login attempt. It uses a PIN when a "pin"
     * argument is present, and the username and password otherwise, and reports through its
     * listener.
     */
    public static class LoginProgressDialogFragment extends RoboDialogFragment {
        public static final String TAG = "LOGIN_PROGRESS_DIALOG";

        public String username;
        public String password;
        public String loginId;
        public String mfaEventId;
        public String credentialId;
        public String credentialType;
        /**
         * Set by doSubmit and doPinSubmit and cleared by continueToMfa. onCreateDialog runs again on recreation, and
         * this flag keeps it from submitting the credentials twice.
         */
        public boolean inFlight;
        /**
         * Set through setCallbacks by the hosting LoginFragment, cleared in that fragment's
         * onDestroyView, and restored in its onCreateView; continueToMfa checks it for null.
         */
        public LoginResponseListener listener;
        public Dialog mDialog;
        public AuthFailure mEvent;
        private String pin;

        @Inject
        public Application appContext;
        @Inject
        public AuthManager authenticationManager;
        @Inject
        public ConfigStore appConfig;

        @Inject
        public LoginMfaApi authClient;


        /**
         * Builds the username and password form of the attempt, which takes the doSubmit path in
         * onCreateDialog.
         */
        public static LoginProgressDialogFragment newInstance(String username, String password) {
            LoginProgressDialogFragment frag =
                    new LoginProgressDialogFragment();

            Bundle args = new Bundle();
            args.putString("username", username);
            args.putString("password", password);
            frag.setArguments(args);

            return frag;
        }


        /**
         * Builds the PIN form of the attempt; a non-empty pin makes onCreateDialog call
         * doPinSubmit.
         */
        public static LoginProgressDialogFragment newInstance(String pin) {
            LoginProgressDialogFragment frag =
                    new LoginProgressDialogFragment();

            Bundle args = new Bundle();
            args.putString("pin", pin);
            frag.setArguments(args);

            return frag;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);


            // Retaining the instance keeps the credentials, inFlight and listener across
            // configuration changes, which is why the arguments are read only on first creation.
            setRetainInstance(true);
            if (savedInstanceState == null) {

                if (getArguments() != null &&
                        getArguments().containsKey("username")) {
                    username = getArguments().getString("username");
                }
                if (getArguments() != null &&
                        getArguments().containsKey("password")) {
                    password = getArguments().getString("password");
                }

                if (getArguments() != null &&
                        getArguments().containsKey("pin")) {
                    pin = getArguments().getString("pin");
                }
            }
        }

        public void setCallbacks(LoginResponseListener listener) {
            this.listener = listener;
        }

        @Override
        public void onDestroyView() {
            // Clearing the dismiss message stops the dialog's teardown during a configuration
            // change from dismissing this retained fragment.
            if (getDialog() != null && getRetainInstance()) {
                getDialog().setDismissMessage(null);
            }
            super.onDestroyView();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // A new ProgressDialog is built on each creation. Being non-cancelable by Back or an
            // outside touch, it stays up until the result handling dismisses it.
            ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Logging in. Please wait.");
            mDialog = dialog;
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);

            // Submission happens only on the first creation; on recreation with a request pending,
            // only the dialog is rebuilt.
            if (!inFlight) {
                if(!StringUtils.isEmpty(pin)){
                    doPinSubmit();
                } else {
                    doSubmit();
                    // An answer within doSubmit (the mock backend) comes before the dialog shows: the fragment goes.
                    if (!inFlight) dismiss();
                }
            }

            dialog.show();
            return mDialog;
        }

        /**
         * Sends the PIN to loadCredentials, and PinVerifyCallback receives the result.
         */
        private void doPinSubmit() {
            inFlight = true;
            authenticationManager.loadCredentials(pin, new PinVerifyCallback(this));
        }

        /**
         * The login callback shares one SmsCodeCallback for the SMS code step, and the username
         * and password read in onCreate are sent to authenticationManager.login.
         */
        public final void doSubmit() {

            inFlight = true;

            SmsCodeCallback mfaResponse = new SmsCodeCallback(this);
            new LoginResponseCallback(this, mfaResponse);
            new MfaRetryCallback(this, mfaResponse);
            LoginCallback loginResponse = new LoginCallback(this, mfaResponse);
            authenticationManager.login(this, username, password, loginResponse);

        }


        /**
         * Repackages the MFA fields stored on this fragment into the four keys that
         * LoginFragment.onResponse checks for, adding the password. It dismisses the dialog and
         * clears inFlight before handing the object to the listener with code 3005.
         */
        public final void continueToMfa() {

            JsonObject errorResponse = new JsonObject();
            errorResponse.addProperty("credentialId", credentialId);
            errorResponse.addProperty("credentialType", credentialType);
            errorResponse.addProperty("loginIdentifier", loginId);
            errorResponse.addProperty("mfaEventId", mfaEventId);
            errorResponse.addProperty("password", password);
            mDialog.dismiss();
            inFlight = false;
            if (listener != null) {

                listener.onResponse(3005,
                        "No stored credential found on device",
                        errorResponse);
            }
        }
    }
}
