/*
 * Animation that grows a view's layout height linearly from zero toward targetHeight, requesting a
 * layout each frame. Example: targetHeight 300 at interpolatedTime 0.5 gives height 150.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class ExpandAnimation extends Animation
{
	final View target;
	final int targetHeight;

	public ExpandAnimation(final View v, final int targetHeight)
	{
		this.target = v;
		this.targetHeight = targetHeight;
	}

	@Override
	protected final void applyTransformation(final float interpolatedTime, final Transformation t)
	{
		final int newHeight;

		if (interpolatedTime == 1)
		{
			// On the last frame the height becomes WRAP_CONTENT rather than targetHeight, so the
			// view settles at its natural content height.
			newHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		else
		{
			newHeight = (int) (targetHeight * interpolatedTime);
		}
		target.getLayoutParams().height = newHeight;
		target.requestLayout();
	}

	@Override
	public boolean willChangeBounds()
	{
		return true;
	}
}
