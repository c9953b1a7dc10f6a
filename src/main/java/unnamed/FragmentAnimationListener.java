/*
 * Finishes a fragment's exit animation: when the animation ends and the fragment is still marked
 * as animating away, it clears that marker and asks the FragmentManagerImpl to move the fragment
 * to mStateAfterAnimating.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManagerImpl;
import android.view.animation.Animation;

public final class FragmentAnimationListener
		implements android.view.animation.Animation.AnimationListener
{

	@Override
	public final void onAnimationEnd(final Animation animation)
	{
		if (fragment.mAnimatingAway != null)
		{
			// Clearing mAnimatingAway before moveToState means a repeated end callback finds null
			// and does nothing.
			fragment.mAnimatingAway = null;
			manager.moveToState(fragment, fragment.mStateAfterAnimating, 0, 0, false);
		}
	}

	@Override
	public final void onAnimationRepeat(final Animation animation)
	{
	}

	@Override
	public final void onAnimationStart(final Animation animation)
	{
	}

	final FragmentManagerImpl manager;
	final Fragment fragment;

	public FragmentAnimationListener(final FragmentManagerImpl fragmentmanagerimpl, final Fragment fragment)
	{
		this.manager = fragmentmanagerimpl;
		this.fragment = fragment;
	}
}
