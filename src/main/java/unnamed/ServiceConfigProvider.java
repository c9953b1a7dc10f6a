/*
 * Declares starting a service configuration fetch and reading the last cached result.
 */
package unnamed;

import au.com.brasazo.models.ServiceConfiguration;

public interface ServiceConfigProvider {
    public void fetchServiceConfiguration(Object requestTag, ServiceConfigListener listener);

    public ServiceConfiguration getServiceConfiguration();
}
