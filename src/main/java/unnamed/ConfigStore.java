/*
 * Declares a key-value settings store with typed getters that take defaults and matching setters.
 * It also exposes read-only app, device and environment facts such as display metrics, network
 * state, orientation and server URLs.
 */
package unnamed;

import android.util.DisplayMetrics;

public interface ConfigStore {
    /**
     * Both getBoolean and getFlag take a primitive default and return a primitive, so neither can
     * report a missing value as null.
     */
    boolean getBoolean(final String key, final boolean defaultValue);

    boolean getFlag(final String key, final boolean defaultValue);

    Boolean isNotificationsEnabled();

    boolean isHostnameVerificationEnabled();

    void putTrue(String key);

    void storePushRegistrationId(final String registrationId);

    void putInt(String key, int value);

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

    /**
     * ServiceConfigCallback writes this value through setApiUrl, using the vollyUrl of each
     * service configuration it parses.
     */
    String getApiUrl();

    String getStringValue(final String key, final String defaultValue);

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

    /**
     * Like isNotificationsEnabled and useDebugCredential, this returns a boxed Boolean rather than
     * a primitive.
     */
    Boolean useAutoLogin();

    boolean isLowMemory();

    boolean isLocked();

    boolean isPhone();

    boolean isPortrait();

    void putSecret(final String key, final String value);

    String[] getRootPathFolders();

    String getStringOr(String key, String defaultValue);

    void putBooleanObject(final String key, final Boolean value);

    void putString(String key, String value);

    Boolean useDebugCredential();

    void putFlag(final String key, final boolean value);

    void setApiUrl(String apiUrl);

    void reset();

    /**
     * Like getRefreshIntervalWait, this takes no key or default, unlike the generic getters.
     */
    int getRetryCount();

    /**
     * The sender id PushRegistrationTask registers for push messages with.
     */
    String getPushSenderId();
}
