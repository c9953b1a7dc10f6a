/*
 * Wraps scene-transition ActivityOptions, which need Android 5.0 or later. Callers build one from
 * a single shared view, or from parallel arrays of views and transition names, then pass
 * toBundle() when starting an activity.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

public final class TransitionOptions
{
    private final ActivityOptions options;

    public static TransitionOptions makeOptions(final Activity activity, final View sharedElement, final String transitionName) {
        return new TransitionOptions( ActivityOptions.makeSceneTransitionAnimation(activity, sharedElement, transitionName) );
    }

    public static TransitionOptions makeOptions(final Activity activity, final View[] sharedElements, final String[] transitionNames) {
        Pair<View, String>[] transitionParams = null;
        // A null view array passes null pairs, giving no shared elements. transitionNames must be
        // at least as long as sharedElements, or indexing throws.
        if(sharedElements != null)
        {
            transitionParams = new Pair[sharedElements.length];
            for (int i = 0; i < transitionParams.length; i++) {
                transitionParams[i] = Pair.create(sharedElements[i], transitionNames[i]);
            }
        }

        return new TransitionOptions( ActivityOptions.makeSceneTransitionAnimation(activity, transitionParams) );
    }


    private TransitionOptions(final ActivityOptions options)
    {
        this.options = options;
    }

    public Bundle toBundle() 
    {
        return options.toBundle();
    }

    public void update(final TransitionOptions other)
    {
        // Merges the other options into this wrapper's ActivityOptions; other must be non-null.
        options.update(other.options);
    }
}
