// Stand-in for Google Cloud Messaging (Play services, a device service, not served): registration hands back an id made from the sender id; no message ever arrives.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

public class GoogleCloudMessaging
{
    private static GoogleCloudMessaging instance;

    public static synchronized GoogleCloudMessaging getInstance(Context context)
    {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    /** The registration id for these senders; IOException when no sender is given, as the service would refuse it. */
    public String register(String... senderIds) throws IOException
    {
        if (senderIds == null || senderIds.length == 0 || senderIds[0] == null) {
            throw new IOException("INVALID_SENDER");
        }
        return "registration:" + senderIds[0];
    }
}
