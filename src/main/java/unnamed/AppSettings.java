/*
 * Answers configuration queries from three sources: Android resources for values fixed at build
 * time, the default SharedPreferences for persistent settings, and in-memory maps and fields that
 * last only as long as the process. When the injected BuildConfigClient reports a non-production
 * build, debug overrides stored in preferences take effect, such as the API hostname, debug login
 * and basic-auth details. The secret and flag accessors prefix keys with the current user id from
 * AuthManager, so a value can only be read back under the same login state it was written in. Push
 * registration lives in a separate notifications preferences file and is tied to the app
 * versionCode.
 */
package unnamed;

import au.com.brasazo.R;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.HashMap;
import java.util.Map;

@Singleton
public class AppSettings implements ConfigStore {
    private final static String DEVICE_CLASS_PHONE = "phone";
    private final static String DEVICE_ORIENTATION_PORTRAIT = "portrait";

    /**
     * These process-lifetime values are separate from SharedPreferences, so reset() clears them
     * but leaves stored preferences untouched.
     */
    private Map<String, String> stringValues = new HashMap<>();
    private Map<String, Integer> intValues = new HashMap<>();
    private Map<String, Boolean> booleanValues = new HashMap<>();

    @Inject
    Application appContext;

    @Inject
    ItemSelection googlePlayServices;

    @Inject
    AuthManager authManager;

    @Inject
    BuildConfigClient buildConfigClient;

    private String apiUrl;

    @Override
    public final boolean isNonPhoneDevice() {
        // Any non-empty value other than "phone" counts as non-phone; for example "tablet" returns
        // true.
        final String deviceClass = appContext.getResources().getString(R.string.device_class);
        if (StringUtils.isEmpty(deviceClass)) {
            throw new InvalidConfigException("The device class is invalid. Define a valid device_class in device_config.xml resource file.");
        }

        return !deviceClass.equals(DEVICE_CLASS_PHONE);
    }

    @Override
    public final boolean isPhone() {
        // This is always the inverse of isNonPhoneDevice(), so it throws on the same bad resource.
        return !isNonPhoneDevice();
    }

    @Override
    public final boolean isPortrait() {
        // There is no empty check here, unlike isNonPhoneDevice(), so any value other than
        // "portrait", including an empty one, returns false.
        final String orientation = appContext.getResources().getString(R.string.device_orientation);
        return orientation.equals(DEVICE_ORIENTATION_PORTRAIT);
    }

    @Override
    public final boolean isNetworkConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Each network whose type name matches WIFI, MOBILE or CELLULAR, ignoring case, is
        // checked. One connected match is enough, and an empty array yields false.
        NetworkInfo[] availableNetworks = connMgr.getAllNetworkInfo();
        boolean wifiConnected = false;
        boolean mobileConnected = false;
        for (NetworkInfo netInfo : availableNetworks) {
            if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (netInfo.isConnected())
                    wifiConnected = true;
            if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if (netInfo.isConnected())
                    mobileConnected = true;
            if (netInfo.getTypeName().equalsIgnoreCase("CELLULAR"))
                if (netInfo.isConnected())
                    mobileConnected = true;
        }

        return (wifiConnected || mobileConnected);
    }

    @Override
    public final boolean isWakeLockRequired() {
        // The build type is fixed when the app is compiled
        return "release".equalsIgnoreCase("debug") && getBoolean("require_wake_lock", false);
    }

    @Override
    public final void putString(String key, String value) {
        // commit() writes synchronously, and its success result is discarded by every put method
        // here.
        getPrefs().edit().putString(key, value).commit();
    }

    @Override
    public final String getStringValue(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    @Override
    public final void putTrue(String key) {
        // This stores true under the key rather than removing it, so getBoolean on that key then
        // returns true.
        getPrefs().edit().putBoolean(key, true).commit();
    }

    @Override
    public final boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    @Override
    public final void putInt(String key, int value) {
        getPrefs().edit().putInt(key, value).commit();
    }

    @Override
    public final int getInt(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    @Override
    public final void putSecret(String key, String value) {
        // When logged in, the key is namespaced by user id, so user "42" with key "pin" stores
        // "42:pin". After logout the same key maps to "pin" and no longer finds that value.
        if (authManager.isLoggedIn()) {
            key = authManager.getUserId() + ":" + key;
        }

        getPrefs().edit().putString(key, value).commit();
    }

    @Override
    public final String getStringOr(String key, String defaultValue) {
        // The key must be prefixed exactly as putSecret() does it, or a value saved while logged
        // in cannot be found.
        if (authManager.isLoggedIn()) {
            key = authManager.getUserId() + ":" + key;
        }

        return getPrefs().getString(key, defaultValue);
    }

    @Override
    public final void putFlag(String key, boolean value) {
        // This uses the same user-id prefix as putSecret(), so flags are stored separately for
        // each logged-in user.
        if (authManager.isLoggedIn()) {
            key = authManager.getUserId() + ":" + key;
        }

        getPrefs().edit().putBoolean(key, value).commit();
    }

    @Override
    public final boolean getFlag(String key, boolean defaultValue) {
        if (authManager.isLoggedIn()) {
            key = authManager.getUserId() + ":" + key;
        }

        return getPrefs().getBoolean(key, defaultValue);
    }

    @Override
    public final DisplayMetrics getDisplayMetrics() {
        return appContext.getResources().getDisplayMetrics();
    }

    @Override
    public final Boolean isNotificationsEnabled() {
        // This returns the build client's non-production flag, which gates the API hostname, debug
        // credential, auto-login, basic-auth and hostname-verification overrides below.
        return buildConfigClient.isNonProduction();
    }

    @Override
    public final String getEnvironment() {
        final String buildType = appContext.getResources().getString(R.string.build_type);
        // The development build type is mapped to a fixed string, and every other build type is
        // returned unchanged.
        if ("development-build".equals(buildType)) {
            return "1.7.6";
        }

        return buildType;
    }

    @Override
    public final String getAppName() {
        return appContext.getResources().getString(R.string.app_name);
    }

    @Override
    public final String getDomain() {
        return appContext.getResources().getString(R.string.domain);
    }

    @Override
    public final String getApiHostname() {
        // In non-production builds a stored "api_hostname" preference overrides the resource
        // value, which remains the default when none is stored.
        if (isNotificationsEnabled()) {
            return getStringValue("api_hostname", appContext.getResources().getString(R.string.api_hostname));
        }

        return appContext.getResources().getString(R.string.api_hostname);
    }

    @Override
    public final void setApiUrl(String apiUrl) {
        // This is held in memory only. getApiUrl() returns null until it is set and again after
        // a process restart.
        this.apiUrl = apiUrl;
    }

    @Override
    public final String getApiUrl() {
        return apiUrl;
    }

    @Override
    public final String[] getRootPathFolders() {
        return appContext.getResources().getStringArray(R.array.root_path_folders);
    }

    @Override
    public final Boolean useDebugCredential() {
        // Both the non-production check and the stored flag must be true. A production build
        // ignores the preference.
        return isNotificationsEnabled() && getBoolean("use_debug_credential", false);
    }

    @Override
    public final Boolean useAutoLogin() {
        return isNotificationsEnabled() && getBoolean("use_auto_login", false);
    }

    @Override
    public final String getDebugUsername() {
        // Production builds always get an empty string, whatever is stored under this key.
        return isNotificationsEnabled() ? getStringValue("debug_username", "") : "";
    }

    @Override
    public final String getDebugPassword() {
        return isNotificationsEnabled() ? getStringValue("debug_password", "") : "";
    }

    @Override
    public final long getRefreshIntervalWait() {
        // The integer resource is widened to long.
        return appContext.getResources().getInteger(R.integer.refresh_interval_wait);
    }

    @Override
    public final String getApiVersion() {
        return appContext.getResources().getString(R.string.path_separator);
    }

    @Override
    public final boolean isLowMemory() {
        // 32 * 1000 * 1000 is 32,000,000 bytes, so this reports true when the maximum heap the
        // runtime may use is below that.
        return 32 * 1000 * 1000 > Runtime.getRuntime().maxMemory();
    }

    @Override
    public final AuthCredentials getBasicAuthCredentials() {
        // Outside non-production builds both values stay empty strings.
        String username = isNotificationsEnabled() ? getStringValue("debug_basicauth_username", "") : "";
        String password = isNotificationsEnabled() ? getStringValue("debug_basicauth_password", "") : "";

        // The flag is read in every build type, so when it is set this returns a Credentials
        // object, and with empty strings outside non-production. Otherwise the result is null.
        if (getBoolean("use_basicauth_credential", false)) {
            return new Credentials(username, password);
        }

        return null;
    }

    @Override
    public final boolean isHostnameVerificationEnabled() {
        // Production builds always verify hostnames. Non-production builds verify unless
        // "use_hostname_verification" is stored as false.
        return !isNotificationsEnabled() || getBoolean("use_hostname_verification", true);
    }

    @Override
    public final void putBooleanObject(String name, Boolean value) {
        booleanValues.put(name, value);
    }

    @Override
    public final Boolean getBooleanOrNull(String name, Boolean defaultValue) {
        // containsKey is used instead of a null check, so a name explicitly stored with a null
        // value returns null rather than the default.
        if (booleanValues.containsKey(name)) {
            return booleanValues.get(name);
        }
        return defaultValue;
    }

    @Override
    public final void reset() {
        // Only the in-memory maps are cleared. apiUrl and all SharedPreferences keep their values.
        intValues.clear();
        booleanValues.clear();
        stringValues.clear();
    }

    @Override
    public final int getRetryCount() {
        return appContext.getResources().getInteger(R.integer.api_retry_count);
    }

    @Override
    public final String getBaseUrl() {
        String baseUrl =  appContext.getString(R.string.base_url);
        return baseUrl;
    }

    @Override
    public final String getPushSenderId() {
        return appContext.getString(R.string.push_sender_id);
    }

    @Override
    public final String getPushRegistrationId() {
        final SharedPreferences sharedPrefs = getNotificationPreferences();

        // An empty stored id is treated the same as no registration.
        String registrationId = sharedPrefs.getString("registeredId", "");
        if (registrationId.isEmpty()) {
            return "";
        }

        // A stored registration only counts for the app version that stored it
        int registeredVersion = sharedPrefs.getInt("registeredAppVersion", Integer.MIN_VALUE);
        int currentVersion = getVersionCode();
        if (registeredVersion != currentVersion) {
            return "";
        }

        return registrationId;
    }

    @Override
    public final void storePushRegistrationId(String registrationId) {
        final SharedPreferences sharedPrefs = getNotificationPreferences();

        // The id is stored with the current versionCode, so getPushRegistrationId() returns "" after an app
        // update until the id is stored again.
        int appVersion = getVersionCode();

        // Both keys are written in one editor and committed together, so the id and its version
        // are saved as a pair.
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("registeredId", registrationId);
        editor.putInt("registeredAppVersion", appVersion);
        editor.commit();
    }

    @Override
    public final int getVersionCode() {
        try {
            // This looks up the app's own package. The wrapped NameNotFoundException surfaces to
            // callers as an unchecked RuntimeException.
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException nme) {
            throw new RuntimeException("Could not get package name: " + nme);
        }
    }

    @Override
    public final boolean isLocked() {
        // Locked is true when the count is zero, when the build is non-production, or when
        // isSelected returns false for that count.
        int barCode = googlePlayServices.getCount();
        return barCode == 0 || isNotificationsEnabled() || !googlePlayServices.isSelected(barCode);
    }

    private SharedPreferences getPrefs() {
        // The default preferences are fetched on each call, not cached in a field.
        return PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    private SharedPreferences getNotificationPreferences() {
        // A private "notifications" file keeps the push registration keys apart from the default
        // preferences used by the other accessors.
        return appContext.getSharedPreferences("notifications", Context.MODE_PRIVATE);
    }
}
