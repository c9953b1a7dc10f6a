/*
 * Abstract base for controllers that receive navigation, configuration, state-saving and lifecycle
 * calls from a host. Subclasses implement the abstract hooks, while the base supplies default menu
 * handling, keyboard hiding and the cast of the host to a FragmentActivity.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import unnamed.ActivityHost;

/**
 * Base for controllers held by an ActivityHost. After detach clears the container,
 * getFragmentActivity throws.
 */
public abstract class UIController {
    ActivityHost container;
    public String name;

    public UIController(ActivityHost uiControllerContainer) {
        this.container = uiControllerContainer;
    }

    public void detach() {
        this.container = null;
    }

    public abstract void navigate(int state, boolean animated, CompletionListener completionCallback) ;

    public abstract void applyConfiguration(Configuration configuration) ;

    public abstract void restoreState(Bundle bundle) ;

    public abstract void setActive(boolean flag);

    public abstract void pause();

    public boolean handleMenuItem(MenuItem menuItem) {
        // By default the item is reported as not handled; subclasses override this to claim items.
        return false;
    }

    public boolean hideKeyboard() {
        // Calls getFragmentActivity twice, so it throws ClassCastException when the container is
        // not a FragmentActivity; in every other case it returns false.
        DialogUtils.hideKeyboard(getFragmentActivity(), getFragmentActivity().getCurrentFocus());
        return false;
    }

    public abstract void saveState(Bundle bundle);

    public abstract void destroy() ;

    public final FragmentActivity getFragmentActivity() {
        if (container instanceof FragmentActivity) {
            return (FragmentActivity) container;
        } else {
            throw new ClassCastException("UIController container is not an FragmentActivity!");
        }
    }
}
