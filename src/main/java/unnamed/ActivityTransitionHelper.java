package unnamed;

import android.app.Activity;
import android.app.SharedElementCallback;

/**
 * Shared element transition helpers for activities.
 */
public final class ActivityTransitionHelper {

    /**
     * Finishes the activity after its exit transition.
     *
     * @param activity the activity to finish
     */
    public static void finishSharedTransition(final Activity activity) {
        // If no return transition is set, the platform finishes the activity at once.
        activity.finishAfterTransition();
    }

    /**
     * Sets the shared element callback for the enter transition.
     *
     * @param callback the shared element callback
     */
    public static void setEnterSharedElementListener(final Activity activity, final SharedElementListener callback) {
        // Each call wraps the listener in a new adapter. The same listener may be passed for both
        // enter and exit.
        activity.setEnterSharedElementCallback(toSharedElementCallback(callback));
    }

    /**
     * Sets the shared element callback for the exit transition.
     *
     * @param callback the shared element callback
     */
    public static void setExitSharedElementListener(final Activity activity, final SharedElementListener callback) {
        activity.setExitSharedElementCallback(toSharedElementCallback(callback));
    }

    /**
     * Postpones the enter transition.
     */
    public static void postponeEnterTransition(final Activity activity) {
        // Must be matched by startPostponedEnterTransition. Otherwise the enter transition never
        // runs and the activity's views stay hidden.
        activity.postponeEnterTransition();
    }

    /**
     * Starts the postponed enter transition.
     */
    public static void startPostponedEnterTransition(final Activity activity) {
        activity.startPostponedEnterTransition();
    }

    // Wraps the listener in a platform callback; a null listener clears the callback.
    private static SharedElementCallback toSharedElementCallback(final SharedElementListener callback) {
        return callback != null ? new SharedElementCallbackAdapter(callback) : null;
    }

}
