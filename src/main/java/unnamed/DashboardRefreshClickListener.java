/*
 * Click handler that calls the dashboard fragment's refresh each time the view it is attached to
 * is tapped.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.dashboard.DashboardFragment;

public final class DashboardRefreshClickListener implements View.OnClickListener {
    final DashboardFragment fragment;

    public DashboardRefreshClickListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.refresh();
    }
}
