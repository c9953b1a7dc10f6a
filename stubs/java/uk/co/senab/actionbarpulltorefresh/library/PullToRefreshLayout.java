// Stand-in for ActionBar-PullToRefresh's PullToRefreshLayout (library not served): a pull down from the top refreshes.
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import unnamed.PullRefreshListener;

/**
 * Wraps a list; pulling it down while it is scrolled to the top starts a refresh and tells the
 * listener that {@link PullToRefreshOptions#setup} gave it. The refresh lasts until
 * {@link #setRefreshComplete()}.
 */
public class PullToRefreshLayout extends FrameLayout
{
    PullRefreshListener listener;
    private boolean refreshing;
    private float downY = -1;

    public PullToRefreshLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setRefreshComplete()
    {
        refreshing = false;
    }

    /** Starts a refresh as a pull does: tells the listener, unless one is already running. */
    public void startRefresh()
    {
        if (!refreshing && listener != null)
        {
            refreshing = true;
            listener.onRefreshStarted(this);
        }
    }

    /** Forgets the listener; pulls no longer refresh. */
    public void destroy()
    {
        listener = null;
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
            downY = content != null && content.canScrollVertically(-1) ? -1 : event.getY();
        }
        else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && downY >= 0
                && event.getY() - downY > 4 * ViewConfiguration.get(getContext()).getScaledTouchSlop())
        {
            downY = -1;
            startRefresh();
        }
        return false;
    }
}
