/*
 * A deferred pop of the newest back stack entry. When run, it calls popBackStackState on the
 * support FragmentManagerImpl with no name, id -1 and no flags.
 */
package unnamed;

import android.support.v4.app.FragmentManagerImpl;

public final class BackStackPopRunnable implements Runnable {
	final FragmentManagerImpl fragmentManager;

	public BackStackPopRunnable(FragmentManagerImpl fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	@Override
	public final void run() {
		fragmentManager.popBackStackState(fragmentManager.mActivity.mHandler, null, -1, 0);
	}
}
