/*
 * Tablet form of the UI controller. navigate animates between state 2, where view 2131623976 takes
 * the width, and state 1, where view 2131624182 slides out and views 2131623976 and 2131624183
 * split 0.3/0.7. The animation listeners finish each switch by running the callback and posting a
 * PaneStateChange. The pane state round-trips through a Bundle under "paneState". hideKeyboard
 * returns to state 2 when a details entry is on top of the back stack.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.BackStackEntry;

import au.com.brasazo.ui.settings.fragments.RewardsFragment;

import com.google.inject.Inject;

import roboguice.RoboGuice;

public final class TabletUIController extends UIController {
    @Inject
    ConfigStore config;
    @Inject
    MessageBus messageBus;
    /**
     * Package-visible so the animation listeners can read it. navigate assigns the target right
     * after starting an animation, before that animation ends.
     */
    int paneState;

    public TabletUIController(ActivityHost activity) {
        super(activity);
        this.paneState = 2;
        // Injection fills config and messageBus; the host must also be a Context.
        RoboGuice.getInjector((Context) activity).injectMembersWithoutViews(this);
    }

    @Override
    public final void navigate(int targetState, boolean animate, CompletionListener callback) {
        int oldState = this.paneState;
        // When already in the target state, the callback runs at once and no animation or event
        // follows.
        if (this.paneState == targetState) {
            if (callback != null) {
                callback.onComplete();
            }
        } else if (targetState == 1) {
            ((LinearLayout.LayoutParams) this.container.findViewById(2131623976).getLayoutParams()).weight = 0.0f;
            this.container.findViewById(2131624183).setVisibility(0);
            // This width is the slide distance. Before layout it reads 0, and the margin does not
            // move.
            int masterWidth = this.container.findViewById(2131624182).getMeasuredWidth();
            Animation animation = new PaneOpenAnimation(this, masterWidth);
            // When animate is false the duration is 0, so the end state applies on the next frame
            // and the listener still runs.
            animation.setDuration(animate ? 500 : 0);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setAnimationListener(new PaneOpenAnimationListener(this, callback, oldState));
            this.container.findViewById(2131624182).startAnimation(animation);
            this.paneState = targetState;
        } else if (targetState == 2) {
            // Starts from the current margin, for example -400 after a full open. A close begun
            // mid-slide therefore continues from that point.
            int masterLeftMargin = ((LinearLayout.LayoutParams) this.container.findViewById(2131624182).getLayoutParams()).leftMargin;
            Animation animation2 = new PaneCloseAnimation(this, masterLeftMargin);
            long j = animate ? 500 : 0;
            animation2.setDuration(j);
            animation2.setInterpolator(new AccelerateInterpolator());
            animation2.setAnimationListener(new TransitionListener(this, callback, oldState));
            this.container.findViewById(2131624182).startAnimation(animation2);
            this.paneState = targetState;
        }
    }

    @Override
    public final void applyConfiguration(Configuration newConfig) {
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void destroy() {
        // This requires an attached activity with an action bar; it turns the up indicator off.
        getFragmentActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public final void restoreState(Bundle outState) {
        // Stores the current pane state in the bundle under "paneState"; a null bundle is ignored.
        if (outState != null) {
            outState.putInt("paneState", this.paneState);
        }
    }

    @Override
    public final boolean hideKeyboard() {
        String topFragmentName;
        super.hideKeyboard();
        if (!(getFragmentActivity() == null || getFragmentActivity().getSupportFragmentManager() == null || getFragmentActivity().getSupportFragmentManager().getBackStackEntryCount() <= 0)) {
            BackStackEntry fragment = getFragmentActivity().getSupportFragmentManager().getBackStackEntryAt(getFragmentActivity().getSupportFragmentManager().getBackStackEntryCount() - 1);
            this.config.getDomain();
            new StringBuilder("Back stack entry: ").append(fragment.getName());
            topFragmentName = fragment.getName();
        } else {
            topFragmentName = "";
        }
        // Returns true while the close animation is still running, with BackStackPopCallback
        // passed as navigate's completion callback.
        if (topFragmentName != null && (topFragmentName.equals("Details") || topFragmentName.equals("PaymentReceived"))) {
            navigate(2, true, new BackStackPopCallback(this));
            return true;
        } else if (topFragmentName == null || !topFragmentName.equals("AddRewardsMembership")) {
            return false;
        } else {
            // This requires a fragment tagged "Settings" whenever "AddRewardsMembership" is on
            // top; its child manager holds "Item_3".
            FragmentManager mgr = getFragmentActivity().getSupportFragmentManager().findFragmentByTag("Settings").getChildFragmentManager();
            if (mgr.findFragmentByTag("Item_3") != null) {
                ((RewardsFragment) mgr.findFragmentByTag("Item_3")).setDoNotShowInstruction();
            }
            return false;
        }
    }

    @Override
    public final void saveState(Bundle state) {
        // Applies the stored state directly to the layout, with no animation and no
        // PaneStateChange event.
        if (state != null && state.containsKey("paneState")) {
            this.paneState = state.getInt("paneState");
            // State 2 gives view 2131623976 all the weight, shows view 2131624182 and hides view
            // 2131624183.
            if (this.paneState == 2) {
                ((LinearLayout.LayoutParams) this.container.findViewById(2131623976).getLayoutParams()).weight = 1.0f;
                this.container.findViewById(2131624183).setVisibility(8);
                this.container.findViewById(2131624182).setVisibility(0);
                return;
            }
            // Any stored value other than 2 is laid out as the end of PaneOpenAnimation: a 0.3/0.7
            // split with view 2131624182 hidden.
            this.container.findViewById(2131624183).setVisibility(0);
            this.container.findViewById(2131624182).setVisibility(8);
            ((LinearLayout.LayoutParams) this.container.findViewById(2131623976).getLayoutParams()).weight = 0.3f;
            ((LinearLayout.LayoutParams) this.container.findViewById(2131624183).getLayoutParams()).weight = 0.7f;
        }
    }

    @Override
    public final void setActive(boolean active) {
    }

    @Override
    public final boolean handleMenuItem(MenuItem item) {
        super.handleMenuItem(item);
        // The base class sees the item, but this always reports it unhandled.
        return false;
    }
}
