/*
 * Handles the result of loading the list shown under the "ADD PROVIDERS" section of a
 * ProviderListFragment. On success it records a timing, appends the items to the fragment's
 * wrapper adapter and ends the pull-to-refresh and progress indicators. On failure it hands off to
 * the fragment's error handler.
 */
package unnamed;

import au.com.brasazo.models.BrandInfo;
import au.com.brasazo.ui.providers.ProviderListFragment;

import java.util.List;

public final class AddProvidersCallback implements ListCallback<BrandInfo> {
    final ProviderListFragment fragment;
    /**
     * When true, the fragment's loading state is cleared on success, and the flag is passed on to
     * handleOnError on failure.
     */
    final boolean showLoading;

    public AddProvidersCallback(ProviderListFragment providerListFragment, boolean showLoading) {
        this.fragment = providerListFragment;
        this.showLoading = showLoading;
    }

    @Override
    public final void onResponse(List<BrandInfo> data) {
        this.fragment.ga.sendTiming("Providers Screen", "Loading Providers List");
        // suppressNotifyOnChange comes before addItems and notifyDataSetChanged comes after it, so
        // the adapter is told of the change once the new section is in place.
        this.fragment.mWrapperAdapter.suppressNotifyOnChange();
        this.fragment.mWrapperAdapter.addItems("ADD PROVIDERS", data);
        this.fragment.mWrapperAdapter.notifyDataSetChanged();

        this.fragment.mPullToRefreshLayout.setRefreshComplete();
        this.fragment.getActivity().setProgressBarIndeterminateVisibility(false);
        if (this.showLoading)
            this.fragment.setIsLoading(false);
    }

    @Override
    public final void onError(int responseCode, String errorMessage, String stacktrace) {
        this.fragment.handleOnError(responseCode, errorMessage, this.showLoading);
    }
}
