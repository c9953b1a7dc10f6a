package au.com.brasazo.ui.common;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;

import au.com.brasazo.ui.login.LoginActivity;

import com.google.inject.Inject;

import java.util.TimeZone;

import roboguice.activity.RoboFragmentActivity;

import unnamed.ActivityInitializer;
import unnamed.ActivityTracker;
import unnamed.AuthManager;
import unnamed.ConfigStore;
import unnamed.PushRegistrationApi;
import org.joda.time.DateTimeZone;
import unnamed.DebugMenu;
import unnamed.DialogUtils;
import unnamed.MessageBus;
import unnamed.PushRegistrationTask;
import unnamed.RequestLogoutEvent;
import unnamed.Subscribe2;
import unnamed.UnauthorizedEvent;

/**
 * Base activity. It is registered on the message bus only between onResume and onPause, and can
 * log the user out after a long absence when auth checks are enabled.
 */
public class APDMActivity extends RoboFragmentActivity {
    private static final String TAG = "APDMActivity";

    private long userLeaveTimestamp;
    private boolean mEnableAuthChecks;

    @Inject
    protected MessageBus messageBus;
    @Inject
    protected AuthManager authManager;
    @Inject
    protected DebugMenu debugMenu;
    @Inject
    public PushRegistrationApi pushNotificationClientInterface;
    @Inject
    public ConfigStore config;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityInitializer.initialize(this);

        // use the device time zone as the default
        try {
            // If forTimeZone rejects the device zone, the previous default stays in place.
            DateTimeZone.setDefault(DateTimeZone.forTimeZone(TimeZone.getDefault()));
        } catch (IllegalArgumentException e) {
            // keep the existing default
        }

        // Orientation is fixed on every create, from config.isPhone().
        if (config.isPhone()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        ActivityTracker.attach(getApplicationContext());
    }

    public void checkAuthorisation() {
        if (!authManager.isLoggedIn()) {
            messageBus.post(new UnauthorizedEvent());
        }
    }

    public void setEnableAuthChecks(boolean enableAuthChecks) {
        this.mEnableAuthChecks = enableAuthChecks;
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();

        if (this.mEnableAuthChecks) {
            // SystemClock.elapsedRealtime is monotonic and counts deep sleep, so changes to the
            // wall clock while the user is away do not shift the measured absence.
            userLeaveTimestamp = SystemClock.elapsedRealtime() * 1000000L;
            config.getDomain();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityTracker.attach(this);
        messageBus.register(this);

        if (this.mEnableAuthChecks) {
            checkAuthorisation();
            // Compares whole seconds, and getRefreshIntervalWait() is used as minutes: 5 gives a 300 s
            // window. A timestamp under one second, including the reset value 0, never triggers
            // logout.
            if ((userLeaveTimestamp / 1000000000) > 0 && (userLeaveTimestamp / 1000000000) < ((SystemClock.elapsedRealtime() * 1000000L) / 1000000000) - (config.getRefreshIntervalWait() * 60L)) {
                config.getDomain();
                authManager.logout();
            } else {
                // Cleared so a later resume without a new leave hint is not measured against an
                // old departure.
                userLeaveTimestamp = 0;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (messageBus != null) {
            messageBus.unregister(this);
        }
        ActivityTracker.detach();
        // Every open dialog is dismissed on each pause.
        DialogUtils.dismissAll();
    }

    @Subscribe2
    public void onUnauthorised(UnauthorizedEvent event) {
        LoginActivity.handleRequest(getApplicationContext());
        finish();
    }

    @Subscribe2
    public void onRequestLogout(RequestLogoutEvent event) {
        authManager.logout();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public void initialisePushNotifications() {
        // Registers only when the config is locked and has no push registration id yet.
        if (config.isLocked() && config.getPushRegistrationId().isEmpty()) {
            registerForNotifications();
        }
    }

    private void registerForNotifications() {
        new PushRegistrationTask(this).execute();
    }


}
