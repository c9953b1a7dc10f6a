/*
 * Completes the tablet pane-open animation. It hides view 2131624182 and turns on the action bar's
 * up indicator when an activity and action bar exist. Next it runs the caller's callback, then
 * posts the change from previousState to the controller's current paneState.
 */
package unnamed;

import android.view.animation.Animation;

final class PaneOpenAnimationListener implements Animation.AnimationListener {
    final TabletUIController controller;
    final CompletionListener callback;
    final int previousState;

    PaneOpenAnimationListener(TabletUIController controller, CompletionListener callback, int previousState) {
        this.controller = controller;
        this.callback = callback;
        this.previousState = previousState;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.controller.container.findViewById(2131624182).setVisibility(8);
        if (this.controller.getFragmentActivity() != null && this.controller.getFragmentActivity().getActionBar() != null) {
            this.controller.getFragmentActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (this.callback != null) {
            this.callback.onComplete();
        }
        // paneState is read here rather than captured, so it holds the value navigate assigned
        // after starting the animation.
        this.controller.messageBus.post(new PaneStateChange(this.previousState, this.controller.paneState));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
