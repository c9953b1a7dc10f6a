/*
 * Hosts the login flow in one container. On first creation it places a LoginFragment there under a
 * back stack entry named "LoginFragment"; a recreated activity relies on the restored fragments
 * instead. Window flags are set from config and the auth session before any fragment shows. Back
 * presses read the name of the newest back stack entry, so one step can unwind several entries.
 */
package au.com.brasazo.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import au.com.brasazo.R;
import au.com.brasazo.ui.common.APDMActivity;

import android.support.v4.app.FragmentManager.BackStackEntry;

public class LoginActivity extends APDMActivity {

    /**
     * CLEAR_TOP removes the screens above an existing instance, and NEW_TASK lets a non-activity
     * context start it.
     */
    public static void handleRequest(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // With notifications off, FLAG_SECURE keeps the window out of screenshots and the
        // recent-apps preview; with them on and a wake lock required, the keyguard is dismissed
        // instead.
        if(!config.isNotificationsEnabled()) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        if(config.isNotificationsEnabled() && config.isWakeLockRequired()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
        if(authManager.isSessionValid()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new LoginFragment())
                    .addToBackStack("LoginFragment")
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        boolean handled = false;
        String topFragmentTag = getTopLevelFragmentTag();
        // From the security code screen, back drops every entry down to and including the one
        // named "MFARegistration", instead of stepping back a single entry.
        if(topFragmentTag != null && topFragmentTag.equals("MFAEnterSecurityCode")) {
            // 1 = pop inclusive
            getSupportFragmentManager().popBackStackImmediate("MFARegistration", 1);
            handled = true;
        }

        if(!handled)
            super.onBackPressed();
    }

    private String getTopLevelFragmentTag() {
        // Starts as "" rather than null, so an empty or missing back stack makes onBackPressed
        // fall through to the default behaviour.
        String topFragmentTag = "";
        if(getSupportFragmentManager() != null) {
            int totalBackStackCount = getSupportFragmentManager().getBackStackEntryCount();
            if (totalBackStackCount > 0) {
                BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(totalBackStackCount - 1);
                config.getDomain();
                new StringBuilder("Back stack entry: ").append(entry.getName());
                topFragmentTag = entry.getName();
            }
        }
        return topFragmentTag;
    }

}
