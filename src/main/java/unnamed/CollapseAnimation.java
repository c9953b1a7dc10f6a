/*
 * Animation that shrinks a view's layout height linearly from targetHeight toward zero and hides
 * it with View.GONE on the final frame. Example: targetHeight 200 at interpolatedTime 0.25 sets
 * height 200 - 50 = 150.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class CollapseAnimation extends Animation
{
	public CollapseAnimation(final View v, final int targetHeight)
	{
		this.target = v;
		this.targetHeight = targetHeight;
	}

	@Override
	protected final void applyTransformation(final float interpolatedTime, final Transformation t)
	{
		if (interpolatedTime == 1.0F)
		{
			target.setVisibility(View.GONE);
		}
		else
		{
			target.getLayoutParams().height = targetHeight - (int) (targetHeight * interpolatedTime);
			target.requestLayout();
		}
	}

	@Override
	public boolean willChangeBounds()
	{
		return true;
	}

	final View target;
	final int targetHeight;
}
