/*
 * Main-thread handler for a FragmentActivity. Message what 1 completes a stop through
 * doReallyStop, but only if the activity is still stopped. What 2 resumes fragments and then runs
 * pending fragment actions. Any other code goes to the default Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

public final class FragmentActivityHandler extends Handler {
    final FragmentActivity activity;

    public FragmentActivityHandler(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (activity.mStopped) {
                    activity.doReallyStop(false);
                }
                return;
            case 2:
                activity.onResumeFragments();
                activity.mFragments.execPendingActions();
                return;
            default:
                super.handleMessage(msg);
                return;
        }
    }
}
