/*
 * Holds the service settings: endpoint URLs, minimum API and client versions, an auth key,
 * certificate details, and a map of named feature switches queried through isFeatureEnabled.
 */
package au.com.brasazo.models;

import java.util.HashMap;

public class ServiceConfiguration
{
    public String premierURL;
    public String vollyUrl;
    public String signupUrl;
    public String tscPaymentsUrl;
    public String termsAndConditionsURL;
    public String privacyURL;
    public String minApiVersion;
    public int minClientVersion;
    public String postcodeSearchUrl;
    public String helpUrl;
    public String forgotPasswordUrl;
    public String forgotUsernameUrl;
    public String postBillpayTermsUrl;
    public String premierAuthkey;
    public String assetsUrl;
    public String spsCertificateName;
    public String spsCertificateUrl;
    public HashMap<String, ServiceConfigurationFeature> features;

    /**
     * Returns true only when the map exists, contains the name and maps it to a non-null feature
     * whose enabled flag is set; an absent name, a null map or a null entry each give false.
     */
    public boolean isFeatureEnabled(String feature)
    {
        if (features == null || !features.containsKey(feature))
        {
            return false;
        }

        ServiceConfigurationFeature serviceConfigurationFeature = features.get(feature);
        if (serviceConfigurationFeature == null)
        {
            return false;
        }

        return serviceConfigurationFeature.enabled;
    }
}
