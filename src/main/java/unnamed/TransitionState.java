/*
 * Mutable holder created for one BackStackRecord. The name map, the view list and the callbacks
 * are created fresh, while enteringView stays null until assigned.
 */
package unnamed;

import android.support.v4.app.BackStackRecord;
import android.support.v4.util.ArrayMap;
import android.view.View;

import java.util.ArrayList;

// shared element transition data for a back stack record
public final class TransitionState {
    final BackStackRecord record;
    public ArrayMap<String, String> sharedElementNames;
    public ArrayList<View> sharedElementViews;
    public View enteringView;
    public SharedElementCallbacks callbacks;

    public TransitionState(BackStackRecord backStackRecord) {
        this.record = backStackRecord;
        this.sharedElementNames = new ArrayMap();
        this.sharedElementViews = new ArrayList();
        this.callbacks = new SharedElementCallbacks();
    }
}
