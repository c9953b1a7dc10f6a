package au.com.brasazo.ui.views;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import unnamed.PagerTabStripSavedStateCreator;

/**
 * Carries the selected tab index across save and restore, on top of the superclass state.
 */
public class PagerTabStrip$SavedState extends View.BaseSavedState {

	public static final Parcelable.Creator<PagerTabStrip$SavedState> CREATOR = new PagerTabStripSavedStateCreator();

	int currentPosition;

	/**
	 * The byte argument is ignored; this public constructor only reaches the private one.
	 */
	public PagerTabStrip$SavedState(final Parcel in, final byte b) {
		this(in);
	}

	public PagerTabStrip$SavedState(final Parcelable superState) {
		super(superState);
	}

	private PagerTabStrip$SavedState(final Parcel in) {
		super(in);
		currentPosition = in.readInt();
	}

	/**
	 * Write order must match the read order: the superclass state first, then currentPosition.
	 */
	public void writeToParcel(final Parcel dest, final int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(currentPosition);
	}

}
