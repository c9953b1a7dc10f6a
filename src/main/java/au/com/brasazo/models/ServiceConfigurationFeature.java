/*
 * One named feature switch, pairing an enabled flag read by ServiceConfiguration.isFeatureEnabled
 * with a description.
 */
package au.com.brasazo.models;

public class ServiceConfigurationFeature
{
    public boolean enabled;
    public String description;

    public ServiceConfigurationFeature()
    {
    }

    public ServiceConfigurationFeature(boolean enabled, String description)
    {
        this.enabled = enabled;
        this.description = description;
    }
}
