/*
 * Adapts the BroadcastMessageListener callback so that clicking a broadcast message passes that
 * message to the broadcasts dashboard fragment's dismissItem, which removes it there.
 */
package unnamed;

import au.com.brasazo.models.BroadcastMessage;
import au.com.brasazo.ui.dashboard.broadcasts.BroadcastsDashboardFragment;

public final class BroadcastDismissListener implements BroadcastMessageListener {
    final BroadcastsDashboardFragment fragment;

    public BroadcastDismissListener(BroadcastsDashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMessageClicked(BroadcastMessage message) {
        this.fragment.dismissItem(message);
    }
}
