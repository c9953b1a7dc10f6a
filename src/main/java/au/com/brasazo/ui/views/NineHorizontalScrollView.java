/*
 * A HorizontalScrollView whose overrides only call the parent, so it behaves exactly like
 * HorizontalScrollView while declaring setVisibility, getAlpha and setAlpha on this type.
 */
package au.com.brasazo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class NineHorizontalScrollView extends HorizontalScrollView {

	public NineHorizontalScrollView(final Context context) {
		super(context);
	}

	public NineHorizontalScrollView(final Context context, final AttributeSet set) {
		// Delegates to the parent so the theme's default style is applied.
		super(context, set);
	}

	public void setVisibility(final int visibility) {
		super.setVisibility(visibility);
	}

	public float getAlpha() {
		return super.getAlpha();
	}

	public void setAlpha(final float alpha) {
		super.setAlpha(alpha);
	}

}
