/*
 * Enlarges the tap area of an ExpandableView's touch target: it reads the target's hit rectangle,
 * grows each side by 8 converted with DimensionUtils.toPixels and the display metrics, and
 * installs a TouchDelegate for that rectangle on the target's parent.
 */
package unnamed;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import au.com.brasazo.ui.views.ExpandableView;

public final class ExpandableTouchAreaRunnable implements Runnable
{

	@Override
	public void run()
	{
		final Rect rect = new Rect();
		ExpandableView.getTouchTarget(view).getHitRect(rect);

		rect.top -= DimensionUtils.toPixels(view.getResources().getDisplayMetrics(), 8);
		rect.bottom += DimensionUtils.toPixels(view.getResources().getDisplayMetrics(), 8);
		rect.left -= DimensionUtils.toPixels(view.getResources().getDisplayMetrics(), 8);
		rect.right += DimensionUtils.toPixels(view.getResources().getDisplayMetrics(), 8);

		final TouchDelegate touchDelegate = new TouchDelegate(rect, ExpandableView.getTouchTarget(view));

		// The delegate can only be installed when the parent is a View, since setTouchDelegate is
		// a View method.
		if (View.class.isInstance(ExpandableView.getTouchTarget(view).getParent()))
		{
			((View) ExpandableView.getTouchTarget(view).getParent()).setTouchDelegate(touchDelegate);
		}
	}

	final ExpandableView view;

	public ExpandableTouchAreaRunnable(final ExpandableView expandableview)
	{
		view = expandableview;
	}
}
