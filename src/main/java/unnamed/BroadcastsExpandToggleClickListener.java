/*
 * Toggles the broadcasts list. If the config flag NotificationPaneExpanded is set (false when
 * absent), it collapses the fragment's broadcastsList; otherwise it expands it. The flag itself is
 * not changed here.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.dashboard.broadcasts.BroadcastsDashboardFragment;

public final class BroadcastsExpandToggleClickListener implements View.OnClickListener {
    final BroadcastsDashboardFragment fragment;

    public BroadcastsExpandToggleClickListener(BroadcastsDashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (this.fragment.config.getFlag("NotificationPaneExpanded", false)) {
            this.fragment.collapse(this.fragment.broadcastsList);
        } else {
            this.fragment.expand(this.fragment.broadcastsList);
        }
    }
}
