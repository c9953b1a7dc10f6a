/*
 * First step of a three-request chain for ProviderDetailsFragment: it stores the fetched BrandInfo
 * as mBrand, then fetches the brand's services with a BrandServicesResponseCallback. An error at
 * any step goes to the fragment's handleError.
 */
package unnamed;

import au.com.brasazo.models.BrandInfo;
import au.com.brasazo.ui.providers.ProviderDetailsFragment;

public final class BrandInfoResponseCallback implements ValueCallback {
    final ProviderDetailsFragment fragment;

    public BrandInfoResponseCallback(ProviderDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object o) {
        BrandInfo data = (BrandInfo) o;
        // mBrand must be set before the services request, since BrandServicesResponseCallback
        // reads mBrand.brandId when it fetches connections.
        this.fragment.mBrand = data;
        this.fragment.brandClient.fetchBrandServices(this.fragment, data.brandId, new BrandServicesResponseCallback(this));
    }

    @Override
    public final void onError(int responseCode, String errorMessage, String stacktrace) {
        this.fragment.handleError(responseCode, errorMessage);
    }
}
