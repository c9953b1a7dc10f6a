/*
 * Mock configuration store that returns fixed values for names, hosts and switches. It reads the
 * environment, device class, orientation and sync interval from app resources. Strings, ints and
 * booleans are persisted in the default SharedPreferences, and the secret and flag variants scope
 * keys to the logged-in user through authManager. Boolean objects live only in an in-memory map
 * until reset; appContext and authManager must be injected before any method touches resources or
 * preferences.
 */
package unnamed;

import au.com.brasazo.R;
import android.app.Application;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.HashMap;
import java.util.Map;

@Singleton
public class MockAppSettings implements ConfigStore {
    @Inject
    Application appContext;

    @Inject
    AuthManager authManager;
    
    /**
     * These maps live only in memory and are emptied by reset; of the three, only boolCache is
     * written in this class.
     */
    private Map<String, String> stringCache = new HashMap<>();
    private Map<String, Integer> intCache = new HashMap<>();
    private Map<String, Boolean> boolCache = new HashMap<>();

    @Override
    public final String getAppName() {
        return "Digital Mailbox";
    }

    @Override
    public final String getDomain() {
        return "MAILBOX";
    }

    @Override
    public final String getApiHostname() {
        return "USE_LOCAL_MOCK";
    }

    @Override
    public final void setApiUrl(String apiUrl) {
    }

    @Override
    public final String getApiUrl() {
        return "";
    }

    @Override
    public final Boolean isNotificationsEnabled() {
        return false;
    }

    @Override
    public final String[] getRootPathFolders() {
        return new String[0];
    }

    @Override
    public final Boolean useDebugCredential() {
        // Read from the "use_debug_credential" preference, defaulting to false.
        return getBoolean("use_debug_credential", false);
    }

    @Override
    public final void storePushRegistrationId(String registrationId) {
    }

    @Override
    public final Boolean useAutoLogin() {
        // Read from the "use_auto_login" preference, defaulting to false.
        return getBoolean("use_auto_login", false);
    }

    @Override
    public final String getDebugUsername() {
        return "test";
    }

    @Override
    public final String getDebugPassword() {
        return "test";
    }

    @Override
    public final String getEnvironment() {
        // Each call reads the resource afresh; nothing is cached.
        return appContext.getResources().getString(R.string.build_environment);
    }

    @Override
    public final boolean isNonPhoneDevice() {
        // device_class must be non-empty or InvalidConfigException is thrown. Any value other than
        // exactly "phone" gives true.
        String debugSwitch = appContext.getResources().getString(R.string.device_class);
        if (StringUtils.isEmpty((CharSequence) debugSwitch)) {
            throw new InvalidConfigException("The device class is invalid. Define a valid device_class in device_config.xml resource file.");
        }
        // An exact, case-sensitive match, so "Phone" also counts as a non-phone device.
        return !debugSwitch.equals("phone");
    }

    @Override
    public final boolean isPhone() {
        // True exactly when the device class is "phone". This inherits isNonPhoneDevice's exception for
        // an empty class.
        return !isNonPhoneDevice();
    }

    @Override
    public final boolean isPortrait() {
        // Compares a string resource looked up by numeric id with "portrait", case-sensitively.
        return appContext.getResources().getString(2131296290).equals("portrait");
    }

    @Override
    public final boolean isNetworkConnected() {
        return true;
    }

    @Override
    public final boolean isWakeLockRequired() {
        return true;
    }

    @Override
    public final String getPushRegistrationId() {
        return null;
    }

    @Override
    public final String getPushSenderId() {
        return null;
    }

    @Override
    public final String getBaseUrl() {
        return null;
    }

    @Override
    public final boolean isHostnameVerificationEnabled() {
        return false;
    }

    @Override
    public final int getVersionCode() {
        return 1;
    }

    @Override
    public final long getRefreshIntervalWait() {
        // The resource integer is widened to long without scaling.
        return (long) appContext.getResources().getInteger(R.integer.last_sync_time);
    }

    @Override
    public final boolean isLocked() {
        return false;
    }

    @Override
    public final void putString(String key, String value) {
        // commit writes synchronously and returns a success flag, which is ignored here; the other
        // put methods do the same.
        PreferenceManager.getDefaultSharedPreferences(appContext).edit().putString(key, value).commit();
    }

    @Override
    public final String getStringValue(String key, String def) {
        return PreferenceManager.getDefaultSharedPreferences(appContext).getString(key, def);
    }

    @Override
    public final String getApiVersion() {
        return appContext.getResources().getString(R.string.user);
    }

    @Override
    public final AuthCredentials getBasicAuthCredentials() {
        return null;
    }

    @Override
    public final void putTrue(String key) {
        PreferenceManager.getDefaultSharedPreferences(appContext).edit().putBoolean(key, true).commit();
    }

    @Override
    public final void putInt(String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(appContext).edit().putInt(key, value).commit();
    }

    @Override
    public final int getInt(String key, int def) {
        return PreferenceManager.getDefaultSharedPreferences(appContext).getInt(key, def);
    }

    @Override
    public final boolean getBoolean(String key, boolean value) {
        return PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean(key, value);
    }

    @Override
    public final void putSecret(String key, String value) {
        // Secrets are plain preference strings stored under the user-scoped key, so they can only
        // be read back through getStringOr, not getStringValue with the raw key.
        putString(constructScopedKey(key), value);
    }

    @Override
    public final String getStringOr(String key, String value) {
        return getStringValue(constructScopedKey(key), value);
    }

    @Override
    public final void putFlag(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(appContext).edit().putBoolean(constructScopedKey(key), value).commit();
    }

    // prefixes the key with the current user's id while someone is logged in
    private String constructScopedKey(String key) {
        // For example, key "pin" becomes "42:pin" while user 42 is logged in and stays "pin" when
        // logged out, so values saved before and after login are stored separately.
        if (authManager.isLoggedIn()) {
            key = authManager.getUserId() + ":" + key;
        }
        return key;
    }

    @Override
    public final boolean getFlag(String key, boolean value) {
        return PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean(constructScopedKey(key), value);
    }

    @Override
    public final void putBooleanObject(String key, Boolean value) {
        // Held in memory only, so the value is lost on reset and never written to preferences.
        boolCache.put(key, value);
    }

    @Override
    public final Boolean getBooleanOrNull(String key, Boolean value) {
        // containsKey is used so that a stored null comes back as null rather than the default.
        return boolCache.containsKey(key) ? boolCache.get(key) : value;
    }

    @Override
    public final int getRetryCount() {
        return 1;
    }

    @Override
    public final void reset() {
        // Only the in-memory maps are cleared; values in SharedPreferences survive a reset.
        intCache.clear();
        boolCache.clear();
        stringCache.clear();
    }

    // true when the VM heap limit is below about 32 MB
    @Override
    public final boolean isLowMemory() {
        // For example, a 24 MB heap limit gives true and a 64 MB limit gives false.
        return 32000000 > Runtime.getRuntime().maxMemory();
    }

    @Override
    public final DisplayMetrics getDisplayMetrics() {
        return appContext.getResources().getDisplayMetrics();
    }
}
