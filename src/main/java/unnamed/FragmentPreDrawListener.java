/*
 * One-shot pre-draw hook. The first time the view is about to draw, it unregisters itself and asks
 * the BackStackRecord to exclude hidden fragments, using the listener, position and transition
 * value captured at construction.
 */
package unnamed;

import android.support.v4.app.BackStackRecord;
import android.view.View;
import android.view.ViewTreeObserver;

public final class FragmentPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final android.support.v4.app.BackStackRecord record;
    final android.view.View view;
    final ab listener;
    final int position;
    final Object transitionValue;

    public FragmentPreDrawListener(android.support.v4.app.BackStackRecord record, View view, ab listener, int position, Object transitionValue) {
        this.record = record;
        this.view = view;
        this.listener = listener;
        this.position = position;
        this.transitionValue = transitionValue;
    }

    @Override
    public final boolean onPreDraw() {
        // Removing the listener first stops the exclusion from running again on later frames.
        // Returning true lets this frame draw.
        this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        this.record.excludeHiddenFragments(this.listener, this.position, this.transitionValue);
        return true;
    }
}
