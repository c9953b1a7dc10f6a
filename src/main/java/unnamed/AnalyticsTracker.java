/*
 * Collects event fields in one shared map and hands it to the injected EventSink under a fixed
 * event name. addCommonFields replaces the map with a fresh one holding the app version, the
 * platform and the login fields, and put adds to whatever map is current. trackError rebuilds the
 * map itself. The other track methods send the map as it was last built, so callers run
 * addCommonFields and then put first.
 */
package unnamed;

import com.google.inject.Inject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public final class AnalyticsTracker {
    private ConfigStore config;
    /**
     * Null until addCommonFields first runs, so put and the three single-line track methods need
     * that call beforehand.
     */
    public HashMap<String, Object> data;
    public EventSink sink;
    private AuthManager userSession;

    @Inject
    public AnalyticsTracker(EventSink eventSink, ConfigStore appConfig, AuthManager authManager) {
        sink = eventSink;
        config = appConfig;
        userSession = authManager;
    }

    public final void addCommonFields() {
        data = new HashMap<String, Object>();
        // With version code 42 the value is "app:mpdmandroidapp:v42".
        put("app.version", (new StringBuilder("app:mpdmandroidapp:v")).append(config.getVersionCode()).toString());
        put("app.platformid", "Android");
        boolean loggedIn = userSession.isLoggedIn();
        if (loggedIn)
            put("user.apcn", "apcn");
        put("user.loginstatus", String.valueOf(loggedIn));
        // Only a SHA-256 hex of the user id is recorded, and only when an id exists.
        if (userSession.isLoggedIn() && userSession.getUserId() != null)
            put("user.mpdmid", sha256Hex(userSession.getUserId()));
    }

    public final void put(String key, String value) {
        data.put(key, value);
    }

    public final void trackButtonClick() {
        sink.sendUserEvent("ButtonClick", data);
    }

    public final void trackError(String pageId, String pageSection, String errorCode) {
        addCommonFields();
        data.put("page.pageid", pageId);
        data.put("page.pagesection", pageSection);
        data.put("error.code", errorCode);
        sink.sendEvent("Error", data);
    }

    public final void trackPageLoad() {
        sink.sendEvent("PageLoad", data);
    }

    public final void trackUserAuth() {
        sink.sendUserEvent("UserAuth", data);
    }

    private static String sha256Hex(String input) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        messageDigest.reset();
        byte[] digest = messageDigest.digest(input.getBytes());
        if (digest == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer(2 * digest.length);
        int index = 0;
        while (index < digest.length) {
            byte value = digest[index];

            // The shift binds before the mask, and the mask drops sign extension: for byte 0xAB
            // (-85), -85 >> 4 is -6, and & 15 gives 10, so 'A'; the next line's -85 & 0xf is 11,
            // so 'B'.
            buffer.append("0123456789ABCDEF".charAt(15 & value >> 4));
            buffer.append("0123456789ABCDEF".charAt(value & 0xf));
            index++;
        }
        // A 32-byte SHA-256 digest yields 64 uppercase hex characters.
        return buffer.toString();
    }
}
