/*
 * Receives the broadcast list for the broadcasts dashboard fragment. Both outcomes first clear the
 * fragment's isLoading flag. On success the list is handed to bindBroadcasts; on error the whole
 * broadcastsFrame is hidden (GONE).
 */
package unnamed;

import au.com.brasazo.models.BroadcastMessage;
import au.com.brasazo.ui.dashboard.broadcasts.BroadcastsDashboardFragment;

import java.util.List;

public final class BroadcastsResponseCallback implements ListCallback<BroadcastMessage> {
    final BroadcastsDashboardFragment fragment;

    public BroadcastsResponseCallback(BroadcastsDashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(List<BroadcastMessage> list) {
        List<BroadcastMessage> messages = list;
        this.fragment.isLoading = false;
        this.fragment.bindBroadcasts(messages);
    }

    @Override
    public final void onError(int statusCode, String statusMessage, String payload) {
        this.fragment.isLoading = false;
        this.fragment.broadcastsFrame.setVisibility(8);
    }
}
