package unnamed;

import android.view.View;

/**
 * Interface for callbacks when the expanded/collapse state of an
 * ExpandableView changes.
 * 
 */
public interface OnStateChangedListener
{

	/**
	 * expanded is the new state, true when the view has opened.
	 */
	void onStateChanged(final View view, boolean expanded);

}
