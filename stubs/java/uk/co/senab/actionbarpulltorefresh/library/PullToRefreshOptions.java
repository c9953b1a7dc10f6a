// Stand-in for ActionBar-PullToRefresh's setup options (SetupWizard; library not served).
package uk.co.senab.actionbarpulltorefresh.library;

import unnamed.PullRefreshListener;

/**
 * The pull-to-refresh set-up of one layout. This stand-in draws no header, so headerTransformer
 * and viewIds (null: all children pull) are kept only as set.
 */
public final class PullToRefreshOptions
{
    public Object headerTransformer;
    public int[] viewIds;
    public PullRefreshListener refreshListener;

    /** Makes a pull on the layout tell refreshListener. */
    public void setup(PullToRefreshLayout layout)
    {
        layout.listener = refreshListener;
    }
}
