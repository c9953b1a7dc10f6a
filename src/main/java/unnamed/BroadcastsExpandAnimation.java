/*
 * Animation that grows a view's layout height from zero toward targetHeight. On the last frame it
 * sets the height to wrap_content (-2), so the view can resize to its content afterwards.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import au.com.brasazo.ui.dashboard.broadcasts.BroadcastsDashboardFragment;

public final class BroadcastsExpandAnimation extends Animation {
    final View animatedView;
    final BroadcastsDashboardFragment fragment;
    final int targetHeight;

    public BroadcastsExpandAnimation(BroadcastsDashboardFragment fragment, View view, int i) {
        this.fragment = fragment;
        this.animatedView = view;
        this.targetHeight = i;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        // At the end the view goes back to wrap_content
        this.animatedView.getLayoutParams().height = interpolatedTime == 1.0f ? -2 : (int) (((float) this.targetHeight) * interpolatedTime);
        // With targetHeight 300 at interpolatedTime 0.5 the height is 150; requestLayout applies
        // each new height.
        this.animatedView.requestLayout();
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
