/*
 * Click handler that opens the dashboard fragment's file upload dialog by calling
 * showFileUploadDialog each time its view is tapped.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.dashboard.DashboardFragment;

public final class DashboardUploadClickListener implements View.OnClickListener {
    final DashboardFragment fragment;

    public DashboardUploadClickListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.showFileUploadDialog();
    }
}
