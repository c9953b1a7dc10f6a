/*
 * Requests the service configuration from the API hostname and caches the last parsed result,
 * which ServiceConfigCallback stores under this object's lock.
 */
package unnamed;

import au.com.brasazo.models.ServiceConfiguration;

import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public class ServiceConfigManager implements ServiceConfigProvider {
    @Inject
    ApiClient apiClient;

    @Inject
    ConfigStore config;
    /**
     * Stays null until a fetch succeeds with a JSON object body.
     */
    ServiceConfiguration serviceConfiguration;

    public void fetchServiceConfiguration(Object requestTag, ServiceConfigListener listener) {
        this.apiClient.executeFlaggedGet(requestTag, this.config.getApiHostname(), "/config/system", false, new ServiceConfigCallback(this, listener));
    }

    public synchronized ServiceConfiguration getServiceConfiguration() {
        return this.serviceConfiguration;
    }
}
