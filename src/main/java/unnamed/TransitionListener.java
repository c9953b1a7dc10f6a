/*
 * Listens to a pane animation on a TabletUIController. At the start it shows one view and empties
 * a container, both found by numeric id. At the end it gives another view full layout weight,
 * hides that container and turns off the action bar's home-as-up arrow. It then runs the optional
 * completion callback and posts a PaneStateChange event.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;

final class TransitionListener implements Animation.AnimationListener {

    final TabletUIController controller;
    final CompletionListener callback;
    /**
     * Pane state passed in at construction; it is posted together with the controller's current
     * paneState when the animation ends.
     */
    final int position;


    TransitionListener(TabletUIController uiController, CompletionListener completionCallback, int paneState) {
        this.controller = uiController;
        this.callback = completionCallback;
        this.position = paneState;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        View fragmentTransaction = controller.container.findViewById(2131624182);
        fragmentTransaction.setVisibility(View.VISIBLE);
        ViewGroup fragmentHost = (ViewGroup) controller.container.findViewById(2131624183);
        fragmentHost.removeAllViews();
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        View leftFragmentHost = controller.container.findViewById(2131623976);
        LinearLayout.LayoutParams leftFragmentParams = (LinearLayout.LayoutParams) leftFragmentHost.getLayoutParams();
        leftFragmentParams.weight = 1.0f;

        View fragmentHost2 = controller.container.findViewById(2131624183);
        fragmentHost2.setVisibility(View.GONE);

        // This step is skipped when there is no activity or no action bar, so a missing action bar
        // is not an error.
        if (controller.getFragmentActivity() != null && controller.getFragmentActivity().getActionBar() != null) {
            FragmentActivity fragmentActivity = controller.getFragmentActivity();
            android.app.ActionBar actionBar = fragmentActivity.getActionBar();
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        if (callback != null) {
            callback.onComplete();
        }

        // The event is posted after the callback, so subscribers see it only once the callback has
        // finished.
        controller.messageBus.post(new PaneStateChange(position, controller.paneState));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

}
