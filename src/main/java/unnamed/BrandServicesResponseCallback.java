/*
 * Second step of the provider-detail chain: it stores the brand's available services on the
 * fragment and requests the brand's connections with a BrandConnectionsResponseCallback, which
 * finishes the chain. Errors go to handleError, so a failure here stops the chain.
 */
package unnamed;

import au.com.brasazo.models.BrandService;

import java.util.List;

final class BrandServicesResponseCallback implements ListCallback<BrandService> {
    final BrandInfoResponseCallback parent;

    BrandServicesResponseCallback(BrandInfoResponseCallback brandInfoResponseCallback) {
        this.parent = brandInfoResponseCallback;
    }

    @Override
    public final void onResponse(List<BrandService> data) {
        this.parent.fragment.mAvailableServices = data;
        // The brand id comes from the mBrand stored by BrandInfoResponseCallback, not from a value
        // carried in this object.
        this.parent.fragment.brandClient.fetchConnections(this.parent.fragment, this.parent.fragment.mBrand.brandId, new BrandConnectionsResponseCallback(this));
    }

    @Override
    public final void onError(int responseCode, String errorMessage, String stacktrace) {
        this.parent.fragment.handleError(responseCode, errorMessage);
    }
}
