package unnamed;

import android.util.DisplayMetrics;

/**
 * Settings and session values read and written by key or by dedicated getters.
 */
public interface ConfigStore {
    boolean getBoolean(final String str, final boolean z);

    boolean getFlag(final String str, final boolean z);

    Boolean isNotificationsEnabled();

    boolean isHostnameVerificationEnabled();

    void putTrue(String str);

    void storePushRegistrationId(final String str);

    void putInt(String str, int i2);

    AuthCredentials getBasicAuthCredentials();

    String getBaseUrl();

    /**
     * The boxed Boolean variants can return null, unlike getFlag and getBoolean.
     */
    Boolean getBooleanOrNull(final String key, final Boolean defaultValue);

    DisplayMetrics getDisplayMetrics();

    String getEnvironment();

    int getInt(final String key, final int defaultValue);

    String getDebugUsername();

    long getRefreshIntervalWait();

    String getApiUrl();

    String getStringValue(final String str, final String str2);

    String getDebugPassword();

    String getAppName();

    String getPushRegistrationId();

    String getDomain();

    String getApiVersion();

    boolean isWakeLockRequired();

    int getVersionCode();

    /**
     * ServiceConfigManager requests the service configuration from this host.
     */
    String getApiHostname();

    boolean isNonPhoneDevice();

    boolean isNetworkConnected();

    Boolean useAutoLogin();

    boolean isLowMemory();

    boolean isLocked();

    boolean isPhone();

    boolean isPortrait();

    void putSecret(final String key, final String value);

    String[] getRootPathFolders();

    String getStringOr(String str, String str2);

    void putBooleanObject(final String key, final Boolean value);

    void putString(String str, String str2);

    Boolean useDebugCredential();

    void putFlag(final String key, final boolean z);

    /**
     * ServiceConfigCallback calls this with the configuration's vollyUrl each time a configuration
     * arrives.
     */
    void setApiUrl(String str);

    void reset();

    int getRetryCount();

    /**
     * The sender id PushRegistrationTask registers for push messages with.
     */
    String getPushSenderId();
}
