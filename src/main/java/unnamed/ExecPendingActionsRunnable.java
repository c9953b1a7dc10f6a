package unnamed;

import android.support.v4.app.FragmentManagerImpl;

/**
 * Allow the execPendingActions method to be called on the FragmentManager.
 */
public final class ExecPendingActionsRunnable implements Runnable {

    /**
     * Runs queued fragment transactions now instead of waiting for the manager's next pass.
     */
    public void run() {
        ((FragmentManagerImpl) manager).execPendingActions();
    }

    public ExecPendingActionsRunnable(FragmentManagerImpl manager) {
        this.manager = manager;
    }

    final FragmentManagerImpl manager;
}
