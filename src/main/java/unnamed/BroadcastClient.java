/*
 * Fetches broadcast messages from the configured API URL's /broadcasts path through ApiClient. The
 * reply goes to BroadcastListCallback along with the caller's callback.
 */
package unnamed;

import au.com.brasazo.models.BroadcastMessage;

import com.google.inject.Inject;

public class BroadcastClient implements BroadcastApi {
    @Inject
    ApiClient apiClient;

    @Inject
    ConfigStore config;

    @Inject
    MessageBus messageBus;

    @Override
    public final void fetchBroadcasts(Object tag, final ListCallback<BroadcastMessage> callback) {
        config.getDomain();
        apiClient.executeFlaggedGet(tag, config.getApiUrl(), "/broadcasts", true,
                new BroadcastListCallback(this, callback));
    }
}
