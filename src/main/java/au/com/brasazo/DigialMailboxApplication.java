/*
 * Plain Application subclass that adds nothing to the platform base class.
 */
package au.com.brasazo;

import android.app.Application;

public class DigialMailboxApplication extends Application
{
    public DigialMailboxApplication()
    {
    }
}
