// Stand-in for Google Play services' GooglePlayServicesUtil (a device service, not served): the services are always there.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil
{
    private GooglePlayServicesUtil()
    {
    }

    /** Always 0, ConnectionResult.SUCCESS: the services are available. */
    public static int isGooglePlayServicesAvailable(Context context)
    {
        return 0;
    }

    /** True for the codes a user can fix: services missing (1), out of date (2), disabled (3), invalid (9). */
    public static boolean isUserRecoverableError(int errorCode)
    {
        return errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9;
    }
}
