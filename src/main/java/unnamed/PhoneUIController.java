/*
 * Phone form of the UI controller, showing one pane at a time by swapping visibility between view
 * 2131623976 and view 2131624183. It also drives a navigation drawer through a toggle: navigate
 * turns the indicator off in pane 1 and on in pane 2, and setActive can override it. navigate runs
 * the caller's callback and, when the state actually changes, posts a PaneStateChange.
 * hideKeyboard also checks the top back-stack entry and can return to pane 2. The pane state is
 * written to and read from a Bundle under "paneState".
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.BackStackEntry;

import au.com.brasazo.ui.main.controllers.PhoneDrawerToggle;
import au.com.brasazo.ui.settings.fragments.RewardsFragment;

import com.google.inject.Inject;

import roboguice.RoboGuice;

public final class PhoneUIController extends UIController {
    @Inject
    ConfigStore config;
    @Inject
    MessageBus messageBus;
    /**
     * Starts at 2, and navigate only ever sets it to 1 or 2. saveState sets it to -1 just before
     * navigating.
     */
    private int paneState;
    public DrawerLayout drawerLayout;
    private final CharSequence title;
    private ActionBarDrawerToggle drawerToggle;

    public PhoneUIController(ActivityHost activity) {
        super(activity);
        // Injection fills config and messageBus. The host must be a Context for the injector and a
        // FragmentActivity for the title below.
        RoboGuice.getInjector((Context) activity).injectMembersWithoutViews(this);
        this.paneState = 2;
        this.drawerLayout = (DrawerLayout) activity.findViewById(2131624181);
        this.title = ((FragmentActivity) activity).getTitle();
        // The toggle is registered below as the drawer listener, so opening and closing the drawer
        // update it.
        this.drawerToggle = new PhoneDrawerToggle(this, getFragmentActivity(), this.drawerLayout, 2130837902, 2131296372, 2131296371);
        this.drawerLayout.setDrawerListener(this.drawerToggle);
        this.drawerLayout.setDrawerShadow(2130837596, 8388611);
    }

    @Override
    public final void detach() {
        this.drawerLayout = null;
        super.detach();
    }

    @Override
    public final void pause() {
        // Brings the toggle's indicator back in line with the drawer's open or closed state.
        this.drawerToggle.syncState();
    }

    @Override
    public final void applyConfiguration(Configuration newConfig) {
        this.drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public final boolean hideKeyboard() {
        String topFragmentName;
        super.hideKeyboard();
        // With no activity, no manager or an empty back stack, the name is "". That matches no
        // case, so the method returns false.
        if (!(getFragmentActivity() == null || getFragmentActivity().getSupportFragmentManager() == null || getFragmentActivity().getSupportFragmentManager().getBackStackEntryCount() <= 0)) {
            BackStackEntry fragment = getFragmentActivity().getSupportFragmentManager().getBackStackEntryAt(getFragmentActivity().getSupportFragmentManager().getBackStackEntryCount() - 1);
            this.config.getDomain();
            new StringBuilder("Back stack entry: ").append(fragment.getName());
            topFragmentName = fragment.getName();
        } else {
            topFragmentName = "";
        }
        // When a details entry is on top, the method returns to pane 2, pops the stack and reports
        // true. On a phone the animate flag has no effect.
        if (topFragmentName != null && (topFragmentName.equals("Details") || topFragmentName.equals("PaymentReceived"))) {
            navigate(2, true, null);
            FragmentActivity activity = getFragmentActivity();
            if (activity != null) {
                // Flag 1 pops inclusively, removing the "Details" entry together with everything
                // above it.
                activity.getSupportFragmentManager().popBackStackImmediate("Details", 1);
            }
            return true;
        } else if (topFragmentName == null || !topFragmentName.equals("AddRewardsMembership")) {
            return false;
        } else {
            // This requires a fragment tagged "Settings" whenever "AddRewardsMembership" is on
            // top; its child manager holds the rewards fragment under "Item_3".
            FragmentManager mgr = getFragmentActivity().getSupportFragmentManager().findFragmentByTag("Settings").getChildFragmentManager();
            if (mgr.findFragmentByTag("Item_3") != null) {
                ((RewardsFragment) mgr.findFragmentByTag("Item_3")).setDoNotShowInstruction();
            }
            // setDoNotShowInstruction is called, yet the result is false, the same as the no-match
            // case.
            return false;
        }
    }

    @Override
    public final boolean handleMenuItem(MenuItem item) {
        super.handleMenuItem(item);
        // The toggle's answer is returned, and the base class's result is ignored.
        return this.drawerToggle.onOptionsItemSelected(item);
    }

    @Override
    public final void destroy() {
        // Leaves the drawer indicator enabled and synced when the controller is destroyed.
        this.drawerToggle.setDrawerIndicatorEnabled(true);
        this.drawerToggle.syncState();
    }

    @Override
    public final void navigate(int targetState, boolean animate, CompletionListener callback) {
        // Only targets 1 and 2 are handled. Any other target that differs from the current state
        // changes nothing, runs no callback and posts no event.
        int oldState = this.paneState;
        // When already in the target state, the callback still runs but no PaneStateChange is
        // posted.
        if (this.paneState == targetState) {
            if (callback != null) {
                callback.onComplete();
            }
        } else if (targetState == 1) {
            this.paneState = targetState;
            this.container.findViewById(2131623976).setVisibility(8);
            this.container.findViewById(2131624183).setVisibility(0);
            this.drawerToggle.setDrawerIndicatorEnabled(false);
            if (callback != null) {
                callback.onComplete();
            }
            // The event is posted after the callback and carries the states before and after the
            // switch.
            this.messageBus.post(new PaneStateChange(oldState, this.paneState));
        } else if (targetState == 2) {
            this.paneState = targetState;
            this.container.findViewById(2131623976).setVisibility(0);
            this.container.findViewById(2131624183).setVisibility(8);
            this.drawerToggle.setDrawerIndicatorEnabled(true);
            if (callback != null) {
                callback.onComplete();
            }
            this.messageBus.post(new PaneStateChange(oldState, this.paneState));
        }
    }

    @Override
    public final void restoreState(Bundle outState) {
        // Stores the current pane state in the bundle under "paneState"; a null bundle is ignored.
        if (outState != null) {
            outState.putInt("paneState", this.paneState);
        }
    }

    @Override
    public final void saveState(Bundle state) {
        if (state != null && state.containsKey("paneState")) {
            // Example: stored 1 while the current state is 1. The reset to -1 makes navigate take
            // the state-1 branch and post -1 to 1.
            int requestedState = state.getInt("paneState");
            // Force the switch even if the stored state equals the current one
            this.paneState = -1;
            navigate(requestedState, false, null);
        }
    }

    @Override
    public final void setActive(boolean active) {
        // Sets the drawer indicator directly, regardless of the pane state.
        this.drawerToggle.setDrawerIndicatorEnabled(active);
    }
}
