// Stand-in for ActionBar-PullToRefresh's setup entry point (ActionBarPullToRefresh.from; library not served).
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;

/**
 * Starts setting up pull to refresh for a layout of the activity.
 */
public final class PullToRefreshAttacher
{
    private PullToRefreshAttacher()
    {
    }

    public static PullToRefreshOptions from(Activity activity)
    {
        return new PullToRefreshOptions();
    }
}
