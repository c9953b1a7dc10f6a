// Stand-in for Google Cloud Messaging (Play services, a device service, not served): registration hands back a token generated for this device and sender, the same on each call, as the service does; no message ever arrives.
package com.google.android.gms.gcm;

import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class GoogleCloudMessaging
{
    private static GoogleCloudMessaging instance;
    private final Map<String, String> tokens = new HashMap<>();

    public static synchronized GoogleCloudMessaging getInstance(Context context)
    {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    /** The registration token for these senders; IOException when no sender is given, as the service would refuse it. */
    public synchronized String register(String... senderIds) throws IOException
    {
        if (senderIds == null || senderIds.length == 0 || senderIds[0] == null) {
            throw new IOException("INVALID_SENDER");
        }
        String token = tokens.get(senderIds[0]);
        if (token == null) {
            byte[] bytes = new byte[105];
            new SecureRandom().nextBytes(bytes);
            token = "APA91b" + Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            tokens.put(senderIds[0], token);
        }
        return token;
    }
}
