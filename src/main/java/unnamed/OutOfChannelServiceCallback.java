/*
 * Loads the service for the out-of-channel description screen. On success the response is stored
 * as the fragment's brandProduct and then bound through bindResponse. Errors go to the fragment's
 * handleError.
 */
package unnamed;

import au.com.brasazo.models.BrandService;
import au.com.brasazo.ui.providers.fragments.ProviderOutOfChannelDescFragment;

public final class OutOfChannelServiceCallback implements ValueCallback {
    final ProviderOutOfChannelDescFragment fragment;
    
    public OutOfChannelServiceCallback(ProviderOutOfChannelDescFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public final void onResponse(Object response) {
        this.fragment.brandProduct = (BrandService) response;
        this.fragment.bindResponse();
    }
    
    @Override
    public final void onError(int line, String sourceID, String message) {
        this.fragment.handleError(line, sourceID, message);
    }
}
