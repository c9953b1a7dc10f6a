/*
 * Hosts the signed-in area of the app: it builds a phone or tablet UIController depending on
 * whether the layout has a drawer, adds the sidebar, and swaps main content fragments by name
 * through setActiveFragment. Event-bus subscribers route fragment-change, drawer-close, logout and
 * unauthorised events into the same navigation and base-class handlers. File upload begins in
 * startUploadWithCamera or showSelectFromStorageIntent, returns through onActivityResult, and ends
 * in showAddAFileFragment, which checks size and type before showing the add-file screen. The
 * camera photo path is kept across activity recreation through the saved-state bundle.
 */
package au.com.brasazo.ui.main;

import android.app.ActionBar;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import au.com.brasazo.R;
import au.com.brasazo.ui.common.APDMActivity;
import au.com.brasazo.ui.dashboard.DashboardFragment;
import au.com.brasazo.ui.help.HelpFragment;
import au.com.brasazo.ui.mail.MailFragment;
import au.com.brasazo.ui.mfa.MFAEnterSecurityCodeFragment;
import au.com.brasazo.ui.personalstorage.PersonalStorageFragment;
import au.com.brasazo.ui.personalstorage.fragments.AddAFileFragment;
import au.com.brasazo.ui.privacy.PrivacyPolicyFragment;
import au.com.brasazo.ui.providers.ProviderListFragment;
import au.com.brasazo.ui.recent.AccountHistoryFragment;
import au.com.brasazo.ui.settings.SettingsFragment;
import au.com.brasazo.ui.sidebar.SideBarFragment;
import au.com.brasazo.ui.terms.TermsConditionsFragment;
import au.com.brasazo.ui.views.DrawerLayout;
import au.com.brasazo.ui.web.WebFragment;

import com.google.inject.Inject;
import com.radaee.pdf.Global;

import java.util.Arrays;
import java.util.List;

import unnamed.RequestChangeActiveFragmentEvent;
import unnamed.RequestCloseNavDrawerEvent;
import unnamed.RequestLogoutEvent;
import unnamed.ActivityHost;
import unnamed.PhoneUIController;
import unnamed.TabletUIController;
import unnamed.UIController;
import unnamed.AttachmentLauncher;
import unnamed.StorageUploadInterface;
import unnamed.FileUtils;
import unnamed.StringUtils;
import unnamed.DialogUtils;
import android.support.v4.app.FragmentTransaction;
import unnamed.Subscribe;
import unnamed.AnalyticsTracker;
import unnamed.UnauthorizedEvent;
import unnamed.ServiceConfigProvider;
import unnamed.ConfigStore;
import unnamed.CompletionListener;
import unnamed.CrashReporter;
import unnamed.ErrorLogger;

public class MainActivity extends APDMActivity implements ActivityHost, StorageUploadInterface {

    /**
     * Name of the last content fragment set by setActiveFragment, used both as its fragment tag
     * and as its back-stack entry name, so the next switch can pop it before adding a new one.
     */
    private String currentMainFragment;
    @Inject
    ConfigStore appConfig;
    @Inject
    Application appContext;
    @Inject
    ServiceConfigProvider serviceConfigStorage;
    @Inject
    AttachmentLauncher fileSelectionInterface;
    @Inject
    AnalyticsTracker tracker;
    DrawerLayout drawerLayout;
    private UIController uiController;
    /**
     * Path returned by launchCameraCapture; it is saved and restored under "currentPhotoPath" so
     * it survives recreation while the camera is in front, and is reset to "" when the file picker
     * is launched.
     */
    private String mCurrentPhotoPath;

    /**
     * Navigate to MainActivity. Roughly equivalent to {@link android.content.Context#startActivity}
     *
     * @param context Context
     * @param b       Bundle
     */
    public static void handleRequest(Context context, Bundle b) {
        Intent i = new Intent(context, MainActivity.class);

        if (b != null) {
            i.putExtras(b);
        }

        // NEW_TASK lets a non-activity context start this activity; CLEAR_TOP removes any
        // activities above an existing instance instead of stacking a second one.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        final List<String> safeBuilds = Arrays.asList("release", "regression", "debug");
        if (safeBuilds.contains("release")) {
            CrashReporter.init(this, new ErrorLogger());
        }

        // The keyguard is dismissed only when notifications are enabled and a wake lock is also
        // required.
        if (appConfig.isNotificationsEnabled() && appConfig.isWakeLockRequired()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }

        if (authManager.isLoggedIn()) {
            this.initialisePushNotifications();
        }

        this.setEnableAuthChecks(true);

        setContentView(R.layout.main_layout);
        // Only the phone layout contains drawer_layout, so its absence picks the tablet
        // controller, and drawerLayout then stays null; onOptionsItemSelected checks for that.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        final boolean hasView = findViewById(R.id.drawer_layout) != null;
        if (hasView) {
            this.uiController = new PhoneUIController(this);
        } else {
            this.uiController = new TabletUIController(this);
        }

        if (getActionBar() != null) {
            // Phones always show the up indicator; other devices show it only in portrait.
            if (!config.isNonPhoneDevice() || config.isPortrait()) {
                getActionBar().setDisplayHomeAsUpEnabled(true);
            }
            getActionBar().setHomeButtonEnabled(true);
        }

        // The sidebar is added only on a fresh start, because after recreation the fragment
        // manager restores it and adding it again would duplicate it.
        if (savedInstanceState == null) {
            SideBarFragment sf = new SideBarFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.navigation_drawer, sf).commit();
        } else {
            this.uiController.saveState(savedInstanceState);
            if (savedInstanceState.containsKey("currentPhotoPath")) {
                mCurrentPhotoPath = savedInstanceState.getString("currentPhotoPath");
            }
        }

        final String email = authManager.getUserProfile() != null ? authManager.getUserProfile().email : "";
        if (!StringUtils.isEmpty(email)) {
            config.putString("email", email);
        }

        // Catching Error rather than Exception keeps the activity running if the PDF library fails
        // to initialise; the user gets a toast and the error is logged.
        try {
            Global.Init(appContext);
        } catch (Error e) {
            Toast.makeText(this, "PDF viewing is unavailable.", Toast.LENGTH_LONG).show();
            ErrorLogger.logError(e);
        }
    }

    /**
     * Main starting/landing point for content after logon.
     *
     * @param fragmentName The name of the fragment.
     */
    public void setActiveFragment(String fragmentName, Bundle b) {
        // Maps a menu name to a content fragment and makes it the only main entry on the back
        // stack. Some names open an external viewer, log out or launch another app, and return
        // before any transaction.
        Fragment fragment = null;

        if (b == null) {
            b = new Bundle();
        }

        if (fragmentName.equals("Home")) {
            fragment = new DashboardFragment();
        } else if (fragmentName.equals("Mail")) {
            fragment = new MailFragment();
        } else if (fragmentName.equals("Mail-Letters")) {
            fragment = new MailFragment();
            // "Mail-Letters" opens the same mail screen with the tab at index 1 selected.
            b.putInt("InitialTabIndex", 1);
        } else if (fragmentName.equals("Personal Storage")) {
            fragment = new PersonalStorageFragment();
        } else if (fragmentName.equals("Mailbox Activity")) {
            fragment = new AccountHistoryFragment();
        } else if (fragmentName.equals("Settings")) {
            fragment = new SettingsFragment();
        } else if (fragmentName.equals("Help")) {
            fragment = new HelpFragment();
        } else if (fragmentName.equals("Privacy Policy")) {
            final String privacyURL = serviceConfigStorage.getServiceConfiguration().privacyURL;
            // Only URLs ending in ".pdf" are shown in the app; for example, ".../policy.html"
            // opens in an external viewer and the back stack is left unchanged.
            if (!privacyURL.endsWith(".pdf")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(privacyURL)));
                return;
            }
            fragment = new PrivacyPolicyFragment();
        } else if (fragmentName.equals("Terms & Conditions")) {
            String termsAndConditionsURL = serviceConfigStorage.getServiceConfiguration().termsAndConditionsURL;
            if (!termsAndConditionsURL.endsWith(".pdf")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(termsAndConditionsURL)));
                return;
            }
            fragment = new TermsConditionsFragment();
        } else if (fragmentName.equals("Providers")) {
            fragment = new ProviderListFragment();
        } else if (fragmentName.equals("Logout")) {
            authManager.logout();
            return;
        } else if (fragmentName.equals("Debug Menu")) {
            return;
        } else if (fragmentName.equals(getString(R.string.gotomypost_label))) {
            handleAppLaunch(getString(R.string.gotomypost_uri));
            return;
        }

        // The possibly modified bundle, such as one holding InitialTabIndex, becomes the new
        // fragment's arguments.
        fragment.setArguments(b);

        // For example, with back-stack entry 0 named "Mail", another "Mail" request gives isRoot
        // true, so the new fragment is not added to the back stack a second time.
        boolean isRoot = getSupportFragmentManager().getBackStackEntryCount() > 0 && getSupportFragmentManager().getBackStackEntryAt(0).getName().equals(fragmentName);

        // Popping the previous main entry also pops anything pushed above it, such as "AddAFile",
        // so back from any main screen returns to the screen below it. executePendingTransactions
        // makes the pop finish before the replace below.
        if(!StringUtils.isEmpty(currentMainFragment)) {
            // 1 pops inclusively
            getSupportFragmentManager().popBackStack(currentMainFragment, 1);
            getSupportFragmentManager().executePendingTransactions();
        }

        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();

        tx.replace(R.id.content_frame, fragment, fragmentName);
        // The dashboard is never put on the back stack, so pressing back from it leaves the
        // activity instead of showing an empty frame.
        if (fragment instanceof DashboardFragment || isRoot) {
            tx.disallowAddToBackStack();
        } else {
            tx.addToBackStack(fragmentName);
        }

        // Recorded before commit so the next call pops this entry by the same name.
        currentMainFragment = fragmentName;
        tx.commit();
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        getActionBar().setTitle(title);
        // Keeps the controller's name in step with the action bar title.
        this.uiController.name = title;
    }

    @Override
    public void setActionBarMode(int navigationMode) {
        this.getActionBar().setNavigationMode(navigationMode);
    }

    public void removeAllTabs() {
        this.getActionBar().removeAllTabs();
    }

    /**
     * Create a new tab.
     *
     * @return return new tab.
     */
    public ActionBar.Tab newTab() {
        return this.getActionBar().newTab();
    }

    public void addTab(ActionBar.Tab tab) {
        this.getActionBar().addTab(tab);
    }

    @Override
    public void setPaneMode(int paneID, boolean forward, CompletionListener callback) {
        // Pane navigation is handled by the controller, so phone and tablet can move between panes
        // differently.
        uiController.navigate(paneID, forward, callback);
    }

    @Override
    public void onBackPressed() {
        // Back goes first to a WebFragment that can step back in its own history; only if it
        // cannot does the controller get a chance to hide the keyboard, and only after that does
        // the default back run.
        boolean webViewCouldGoBack = false;
        if (this.getSupportFragmentManager() != null) {

            Fragment webFragment = this.getSupportFragmentManager().findFragmentByTag("WebFragment");
            if (webFragment instanceof WebFragment) {
                webViewCouldGoBack = ((WebFragment) webFragment).onBackPressed();
            }

            Fragment mfa = this.getSupportFragmentManager().findFragmentByTag("MFAEnterSecurityCode");
            if(mfa instanceof MFAEnterSecurityCodeFragment) {
                // When an MFA code screen with a non-empty credential id is showing, that SMS
                // credential is deleted on back. This runs even when the web view consumes the
                // press.
                if(!StringUtils.isEmpty(((MFAEnterSecurityCodeFragment) mfa).getCredentialId())) {
                    ((MFAEnterSecurityCodeFragment)mfa).deleteSmsCredential();
                }
            }
        }

        if (!webViewCouldGoBack) {
            if (uiController == null || !uiController.hideKeyboard()) {
                super.onBackPressed();
            }
        }

    }

    public void setActiveFragment(String fragmentName) {
        setActiveFragment(fragmentName, null);
    }

    @Override
    public void onDestroy() {
        if (uiController != null) {
            uiController.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (uiController != null) {
            uiController.pause();
        }

        //If this is a fresh launch and not due to device rotation etc, navigate to the 'home' fragment.
        if (savedInstanceState == null) {
            if (authManager.isLoggedIn()) {
                this.setActiveFragment("Home");
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (uiController != null) {
            // The activity handles configuration changes itself here, so the controller must
            // reapply layout for the new orientation or size.
            uiController.applyConfiguration(newConfig);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A menu open is tracked only when the phone drawer is present and closed, using the item
        // title as both screen name and page id.
        if(drawerLayout != null && !drawerLayout.isDrawerOpen(Gravity.START)) {
            trackMenuOpen(item.getTitle().toString());
        }

        // The controller gets the first chance at the item, which includes the home button; the
        // superclass runs only when it returns false.
        return ((uiController != null) && uiController.handleMenuItem(item)) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Subscribe
    public void onRequestChangeActiveFragment(RequestChangeActiveFragmentEvent e) {
        // Hide the soft keyboard before switching fragments
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the decor view's token, so it works whichever view has
        // focus.
        imm.hideSoftInputFromWindow(MainActivity.this.getWindow().getDecorView().getWindowToken(), 0);

        setActiveFragment(e.fragmentTag);
    }

    @Subscribe
    public void onRequestCloseNavDrawer(RequestCloseNavDrawerEvent e) {
        // Only the phone controller has a drawer; on tablets this event does nothing.
        if (uiController instanceof PhoneUIController) {
            ((PhoneUIController) uiController).drawerLayout.closeDrawers();
        }
    }

    @Override
    public UIController getUIController() {
        return this.uiController;
    }

    @Override
    @Subscribe
    public void onUnauthorised(UnauthorizedEvent event) {
        super.onUnauthorised(event);
    }

    @Override
    @Subscribe
    public void onRequestLogout(RequestLogoutEvent event) {
        super.onRequestLogout(event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The controller writes its own state into outState here; onCreate passes the saved bundle
        // back to it.
        uiController.restoreState(outState);

        if(mCurrentPhotoPath != null) {
            outState.putString("currentPhotoPath", mCurrentPhotoPath);
        }
    }

    @Override
    public void startUploadWithCamera() {
        mCurrentPhotoPath = fileSelectionInterface.launchCameraCapture(this);
    }

    @Override
    public void onActivityResult(final int requestCode,final int resultCode,final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture clears the file cache in the background; any result other
        // than OK or CANCELED is ignored.
        if(resultCode == RESULT_CANCELED) {
            FileUtils.clearCacheAsync(this);
        } else if(resultCode == RESULT_OK) {
            switch (requestCode) {
                // If data carries a URI, this case falls through to the next one and uses it.
                // Otherwise it uses the saved camera path, or does nothing when that path is
                // empty.
                case 1638:
                    if(data == null || data.getData() == null) {
                        if(!StringUtils.isEmpty(mCurrentPhotoPath)) {
                            showAddAFileFragment(Uri.parse(mCurrentPhotoPath));
                        }
                        break;
                    }
                case 1894:
                    showAddAFileFragment(data.getData());
                    break;
            }
        }
    }

    @Override
    public void showSelectFromStorageIntent() {
        // Clearing the path stops an earlier camera path from being used if this picker result
        // comes back without data.
        mCurrentPhotoPath = "";
        fileSelectionInterface.launchFilePicker(this);
    }

    private void showAddAFileFragment(Uri u) {
        // Size and name are both read through the application context from the content URI.
        long fileSize = FileUtils.getFileSize(appContext, u);
        String fileName = FileUtils.getFileName(appContext, u);

        // Files larger than 10MB are rejected
        if(fileSize > (10*1000*1000)) {
            DialogUtils.showMessageDialog(this, "Error", "File is larger than 10MB.");
            return;
        }

        // Only jpg & pdf file types allowed
        String mime = FileUtils.getMimeType(fileName);

        // Matching uses contains, so any MIME string holding one of these values passes. A null
        // MIME type, for example from a name with no known extension, is rejected.
        if ((mime != null) && (mime.contains("image/jpg")
                || mime.contains("image/jpeg")
                || mime.contains("document/pdf")
                || mime.contains("application/pdf"))) {
            AddAFileFragment fragment = new AddAFileFragment();
            Bundle b = new Bundle();
            b.putParcelable("FileUri", u);
            fragment.setArguments(b);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The add-file screen is pushed under "AddAFile" without changing currentMainFragment,
            // so back returns to the screen that started the upload.
            transaction.replace(R.id.content_frame, fragment);
            transaction.addToBackStack("AddAFile");
            transaction.commit();

        } else {
            DialogUtils.showMessageDialog(this, "Error", "Only JPEG and PDF can be uploaded.");
        }
    }

    private void handleAppLaunch(String defaultReturnAppUri) {
        if (appInstalled(defaultReturnAppUri)) {
            final Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage(defaultReturnAppUri);
            startActivity(launchIntentForPackage);
        }
        else {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + defaultReturnAppUri));
            startActivity(intent);
        }
    }

    private boolean appInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        // getPackageInfo throws NameNotFoundException for an unknown package, and that is the only
        // case that yields false.
        boolean app_installed = true;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed ;
    }

    private void trackMenuOpen(String label) {
        // Common fields are added first, then screen, page and call-to-action fields, and the
        // click is sent last with everything filled in.
        tracker.addCommonFields();
        tracker.put("screen.name", label);
        tracker.put("page.pageid", label);
        tracker.put("button.calltoaction", "main nav open");
        tracker.trackButtonClick();
    }
}
