/*
 * Animation listener that calls setVisibility(8) on the given view when the animation it is
 * attached to ends; the start and repeat callbacks do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

public final class CollapseAnimationListener
		implements android.view.animation.Animation.AnimationListener
{

	@Override
	public void onAnimationStart(final Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(final Animation animation)
	{
		view.setVisibility(8);
	}

	@Override
	public void onAnimationRepeat(final Animation animation)
	{
	}

	final View view;

	public CollapseAnimationListener(final View view)
	{
		this.view = view;
	}
}
