/*
 * Animation that shrinks a view's layout height from startHeight toward zero and sets the view to
 * GONE on the final frame. willChangeBounds returns true, so the framework treats it as changing
 * the view's size.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import au.com.brasazo.ui.dashboard.broadcasts.BroadcastsDashboardFragment;

public final class BroadcastsCollapseAnimation extends Animation {
    final View animatedView;
    final BroadcastsDashboardFragment fragment;
    final int startHeight;

    public BroadcastsCollapseAnimation(BroadcastsDashboardFragment fragment, View view, int i) {
        this.fragment = fragment;
        this.animatedView = view;
        this.startHeight = i;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime == 1.0f) {
            this.animatedView.setVisibility(8);
        } else {
            // With startHeight 200 at interpolatedTime 0.25, the height becomes 200 - 50 = 150;
            // requestLayout makes the new height take effect.
            this.animatedView.getLayoutParams().height = this.startHeight - ((int) (((float) this.startHeight) * interpolatedTime));
            this.animatedView.requestLayout();
        }
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
