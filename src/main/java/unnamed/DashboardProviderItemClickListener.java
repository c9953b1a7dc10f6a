/*
 * Opens provider details when a brand in the dashboard grid is tapped. It reads the BrandInfo at
 * the tapped position from the adapter, builds a ProviderDetailsFragment for that brand's brandId,
 * and swaps it into the fragment_dashboard_recycler_viewholder container.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import au.com.brasazo.R;
import au.com.brasazo.models.BrandInfo;
import au.com.brasazo.ui.dashboard.DashboardFragment;
import au.com.brasazo.ui.providers.ProviderDetailsFragment;

public final class DashboardProviderItemClickListener implements AdapterView.OnItemClickListener {
    final DashboardFragment fragment;

    public DashboardProviderItemClickListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ProviderDetailsFragment providerDetailsFragment = ProviderDetailsFragment.newInstance(((BrandInfo) parent.getAdapter().getItem(position)).brandId);
        // addToBackStack lets Back return to the dashboard. This call needs getActivity() to be
        // non-null when the click arrives.
        this.fragment.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_dashboard_recycler_viewholder, providerDetailsFragment).addToBackStack("ProviderDetails").commit();
    }
}
