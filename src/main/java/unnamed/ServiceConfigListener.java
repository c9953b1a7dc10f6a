package unnamed;

import au.com.brasazo.models.ServiceConfiguration;

/**
 * Receives the result of a service configuration fetch: the parsed configuration or a failure
 * status.
 */
public interface ServiceConfigListener {
    void onReceieveServiceConfiguration(ServiceConfiguration config);

    void onFailedServiceConfig(int statusCode, String statusMessage);
}
