/*
 * Follows a tab container's show or hide animation. At start it makes the container visible and
 * records the animator. At a normal end it clears the animator and applies the stored visibility.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

import au.com.brasazo.ui.views.TabContainerView;

public final class TabAnimationListener implements Animator.AnimatorListener {
	
	final TabContainerView container;
	private boolean cancelled;
	private int visibility;
	
	public TabAnimationListener(TabContainerView container) {
		this.container = container;
		cancelled = false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onAnimationStart(Animator animation) {
		container.setVisibility(View.VISIBLE);
		TabContainerView.setAnimator(container, animation);
		// Cleared on each start so the listener can be reused for later animations.
		cancelled = false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onAnimationRepeat(Animator animation) {
		// Do nothing
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onAnimationEnd(Animator animation) {
		// A cancelled run skips this step, leaving the animator reference and visibility to
		// whichever animation replaced it.
		if (!cancelled) {
			TabContainerView.setAnimator(container, null);
			container.setVisibility(visibility);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onAnimationCancel(Animator animation) {
		cancelled = true;
	}
}
