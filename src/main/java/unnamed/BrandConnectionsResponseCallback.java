/*
 * Last step of the provider-detail load chain started by BrandInfoResponseCallback, reaching the
 * fragment through parent.parent. It stores the fetched connections on the fragment and records
 * timing and page-load tracking. It then calls bindResponse, by which point the brand and the
 * available services were already stored by the earlier steps.
 */
package unnamed;

import au.com.brasazo.models.BrandServiceConnection;

import java.util.List;

final class BrandConnectionsResponseCallback implements ListCallback<BrandServiceConnection> {
    final BrandServicesResponseCallback parent;

    BrandConnectionsResponseCallback(BrandServicesResponseCallback brandServicesResponseCallback) {
        this.parent = brandServicesResponseCallback;
    }

    @Override
    public final void onResponse(List<BrandServiceConnection> data) {
        this.parent.parent.fragment.mConnectedServices = data;
        this.parent.parent.fragment.ga.sendTiming("Provider Detail Screen", "Loading Data");
        this.parent.parent.fragment.trackOmniturePageLoad();
        this.parent.parent.fragment.bindResponse();
    }

    @Override
    public final void onError(int responseCode, String errorMessage, String stacktrace) {
        this.parent.parent.fragment.handleError(responseCode, errorMessage);
    }
}
