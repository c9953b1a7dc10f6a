package au.com.brasazo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Every override only delegates to HorizontalScrollView and adds no behaviour.
 */
public class NineHorizontalScrollView extends HorizontalScrollView {

	public NineHorizontalScrollView(final Context context) {
		super(context);
	}

	public NineHorizontalScrollView(final Context context, final AttributeSet set) {
		// A default style attribute of 0 means no theme style is applied.
		super(context, set, 0);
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
