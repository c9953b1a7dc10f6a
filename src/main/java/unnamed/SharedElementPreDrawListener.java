/*
 * Runs once, just before the next draw, to redo a fragment transition's shared element targets
 * after the incoming fragment's views exist. It swaps the transition's old targets for the views
 * mapped by BackStackRecord.mapSharedElementsIn, then sets the epicenter from that map and fires
 * the shared element end callback with the same map.
 */
package unnamed;

import android.support.v4.app.BackStackRecord;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

public final class SharedElementPreDrawListener
    implements android.view.ViewTreeObserver.OnPreDrawListener
{

    public SharedElementPreDrawListener(BackStackRecord backstackrecord, View view, Object obj, ArrayList arraylist, TransitionState transitionstate, boolean flag, Fragment fragment, Fragment fragment1)
    {
        transaction = backstackrecord;
        rootView = view;
        transitionObject = obj;
        sharedElements = arraylist;
        sharedElementTransition = transitionstate;
        isPop = flag;
        inFragment = fragment;
        outFragment = fragment1;
    }

    @Override
    public final boolean onPreDraw()
    {
        // Removing itself first makes this a one-shot listener.
        rootView.getViewTreeObserver().removeOnPreDrawListener(this);
        // With no transition object, nothing is retargeted, but the listener is still removed.
        if (transitionObject != null)
        {
            FragmentTransitionUtils.removeTargets(transitionObject, sharedElements);
            sharedElements.clear();
            ArrayMap arraymap = transaction.mapSharedElementsIn(sharedElementTransition, isPop, inFragment);
            // When the map is empty, the state's d value becomes the only target; otherwise every
            // mapped view becomes a target.
            if (arraymap.isEmpty())
                sharedElements.add(sharedElementTransition.d);
            else
                sharedElements.addAll(arraymap.values());
            FragmentTransitionUtils.addTargets(transitionObject, sharedElements);
            transaction.setEpicenterIn(arraymap, sharedElementTransition);
            transaction.callSharedElementEnd(sharedElementTransition, inFragment, outFragment, isPop, arraymap);
        }
        // Returning true lets the pending draw go ahead.
        return true;
    }

    final BackStackRecord transaction;
    final View rootView;
    final Object transitionObject;
    final ArrayList sharedElements;
    final TransitionState sharedElementTransition;
    final boolean isPop;
    final Fragment inFragment;
    final Fragment outFragment;
}
