/*
 * Application subclass whose only startup behaviour comes from MultiDexApplication.
 */
package au.com.brasazo;

import android.support.multidex.MultiDexApplication;

public class APDMApplication extends MultiDexApplication
{
    public APDMApplication()
    {
    }
}
