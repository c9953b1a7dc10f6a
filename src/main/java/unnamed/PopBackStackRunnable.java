/*
 * A deferred back stack pop with a stored tag and flags. When run, it pops the FragmentManagerImpl
 * stack by name with id -1, so only the tag and flags decide which entries go.
 */
package unnamed;

import android.support.v4.app.FragmentManagerImpl;

public final class PopBackStackRunnable implements Runnable {
	final FragmentManagerImpl fragmentManager;
	final String tag;
	final int popFlags;

	public PopBackStackRunnable(FragmentManagerImpl fragmentManager, String tag, int popFlags) {
		this.fragmentManager = fragmentManager;
		this.tag = tag;
		this.popFlags = popFlags;
	}

	@Override
	public final void run() {
		fragmentManager.popBackStackState(fragmentManager.mActivity.mHandler, this.tag, -1, this.popFlags);
	}
}
