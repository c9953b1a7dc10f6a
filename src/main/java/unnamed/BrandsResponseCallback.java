/*
 * Handles the brand list result for the dashboard. On success it fills the grid through a new
 * BrandItemAdapter, which is kept on the fragment as brandGridViewAdapter, and then shows the
 * content view. On error it shows the error view instead. The loading view is hidden (GONE) in
 * both cases.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.R;
import au.com.brasazo.models.BrandInfo;
import au.com.brasazo.ui.dashboard.DashboardFragment;
import au.com.brasazo.ui.views.LinearGridView;

import java.util.List;

public final class BrandsResponseCallback implements ListCallback<BrandInfo> {
    final View contentView;
    final View errorView;
    final DashboardFragment fragment;
    final LinearGridView gridView;
    final View loadingView;

    public BrandsResponseCallback(DashboardFragment fragment, LinearGridView gridView, View contentView, View errorView, View loadingView) {
        this.fragment = fragment;
        this.gridView = gridView;
        this.contentView = contentView;
        this.errorView = errorView;
        this.loadingView = loadingView;
    }

    @Override
    public final void onResponse(List<BrandInfo> list) {
        List<BrandInfo> brands = list;
        // All view updates are skipped when the fragment has no activity, because the adapter
        // needs the activity as its context; the loading view then stays as it was.
        if (this.fragment.getActivity() != null) {
            // The dashboard shows at most four brands
            if (brands != null && brands.size() >= 4) {
                // For a six-item list, subList(0, 4) keeps the first four items; a null list or
                // one with four or fewer items reaches the adapter unchanged.
                brands = brands.subList(0, 4);
            }
            this.fragment.brandGridViewAdapter = new BrandItemAdapter(this.fragment.getActivity(), R.layout.fragment_dashboard_recycler_viewholder_item, brands);
            this.gridView.setAdapter(this.fragment.brandGridViewAdapter);
            this.contentView.setVisibility(0);
            this.errorView.setVisibility(8);
            this.loadingView.setVisibility(8);
        }
    }

    @Override
    public final void onError(int statusCode, String statusMessage, String payload) {
        this.contentView.setVisibility(8);
        this.errorView.setVisibility(0);
        this.loadingView.setVisibility(8);
    }
}
