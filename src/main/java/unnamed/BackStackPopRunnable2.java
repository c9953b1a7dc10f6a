/*
 * Defers a back-stack pop: run passes the stored back-stack id and flags, along with the manager's
 * activity handler, to popBackStackState on the fragment manager.
 */
package unnamed;

import android.support.v4.app.FragmentManagerImpl;

public final class BackStackPopRunnable2 implements Runnable {
    public BackStackPopRunnable2(FragmentManagerImpl fragmentManagerImpl, int i, int i2) {
        this.manager = fragmentManagerImpl;
        this.backStackId = i;
        this.flags = i2;
    }

    @Override
    public final void run() {
        this.manager.popBackStackState(this.manager.mActivity.mHandler, null, this.backStackId, this.flags);
    }

    private final FragmentManagerImpl manager;
    private final int backStackId;
    private final int flags;
}
