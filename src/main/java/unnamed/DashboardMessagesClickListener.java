/*
 * Click handler on the dashboard that posts a RequestChangeActiveFragmentEvent on the fragment's
 * messageBus to switch to the fragment keyed "Providers".
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.dashboard.DashboardFragment;

public final class DashboardMessagesClickListener implements View.OnClickListener {
    final DashboardFragment fragment;

    public DashboardMessagesClickListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.messageBus.post(new RequestChangeActiveFragmentEvent("Providers"));
    }
}
