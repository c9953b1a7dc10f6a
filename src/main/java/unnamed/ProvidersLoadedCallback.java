/*
 * Handles the user's own providers for a ProviderListFragment. It removes the old "YOUR PROVIDERS"
 * section from the wrapper adapter, then adds the new list as that section when it is non-empty.
 * It then calls readData to load the first page of the remaining list. Errors go to handleOnError
 * with the loading flag set to true.
 */
package unnamed;

import au.com.brasazo.models.BrandInfo;
import au.com.brasazo.ui.adapters.SectionedBrandItemAdapter;
import au.com.brasazo.ui.adapters.SectionedBrandItemAdapter.SectionItemMetaData;
import au.com.brasazo.ui.providers.ProviderListFragment;

import java.util.ArrayList;
import java.util.List;

public final class ProvidersLoadedCallback implements ListCallback<BrandInfo> {
    final ProviderListFragment fragment;

    public ProvidersLoadedCallback(ProviderListFragment providerListFragment) {
        this.fragment = providerListFragment;
    }

    @Override
    public final void onResponse(List<BrandInfo> data) {
        this.fragment.mWrapperAdapter.suppressNotifyOnChange();

        // Drop any existing "YOUR PROVIDERS" section before re-adding it
        SectionedBrandItemAdapter sectionedBrandItemAdapter = this.fragment.mWrapperAdapter;
        sectionedBrandItemAdapter.suppressNotifyOnChange();
        // Holding the adapter's lock keeps together the removal from the underlying
        // BrandItemAdapter and the updates to the section and header lists, so other code that
        // locks the same object does not see a half-removed section.
        synchronized (sectionedBrandItemAdapter.lock) {
            if (sectionedBrandItemAdapter.sections.containsKey("YOUR PROVIDERS")) {
                ArrayList<SectionedBrandItemAdapter.SectionItemMetaData> arrayList = sectionedBrandItemAdapter.sections.get("YOUR PROVIDERS");
                // Each item is removed from the underlying adapter one at a time, then the section
                // list is cleared; the key itself stays in sections with an empty list.
                for (SectionedBrandItemAdapter.SectionItemMetaData item : arrayList) {
                    ((BrandItemAdapter)sectionedBrandItemAdapter.adapter).remove(item.brandInfo);
                }
                arrayList.clear();
            }
            if (sectionedBrandItemAdapter.headers.contains("YOUR PROVIDERS")) {
                sectionedBrandItemAdapter.headers.remove("YOUR PROVIDERS");
            }
        }
        ((BrandItemAdapter)sectionedBrandItemAdapter.adapter).notifyDataSetChanged();

        // A null or empty response adds no section and turns sticky headers off, so a user with no
        // providers of their own sees only what readData loads.
        if (data != null && data.size() > 0) {
            this.fragment.mWrapperAdapter.addItems("YOUR PROVIDERS", data);
        } else {
            this.fragment.providerListView.setAreHeadersSticky(false);
        }

        // readData runs in both branches, asking for offset 0 with the fragment's pageSize, so the
        // rest of the list reloads after every successful response.
        this.fragment.readData(0, this.fragment.pageSize, true);
    }

    @Override
    public final void onError(int responseCode, String errorMessage, String stacktrace) {
        this.fragment.handleOnError(responseCode, errorMessage, true);
    }
}
