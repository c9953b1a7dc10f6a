/*
 * Supplies a service configuration built in code with fixed URLs, version limits and one feature
 * flag. It builds the configuration once, caches it, and hands the cache to the listener on each
 * fetch.
 */
package unnamed;

import au.com.brasazo.models.ServiceConfiguration;
import au.com.brasazo.models.ServiceConfigurationFeature;

import com.google.inject.Singleton;

import java.util.HashMap;

@Singleton
public class ServiceConfigurationProvider implements ServiceConfigProvider {
    ServiceConfiguration cachedConfig;

    @Override
    public final void fetchServiceConfiguration(Object o, ServiceConfigListener serviceConfigListener) {
        // getServiceConfiguration returns the existing cache when set, so fetching does not
        // rebuild or reset it.
        cachedConfig = getServiceConfiguration();
        // A null listener is allowed; the cache is still filled.
        if (serviceConfigListener != null) {
            serviceConfigListener.onReceieveServiceConfiguration(cachedConfig);
        }
    }

    @Override
    public final ServiceConfiguration getServiceConfiguration() {
        // Built lazily on first access. Every later call returns the same mutable object, so
        // changes made by callers persist.
        if (cachedConfig == null) {
            cachedConfig = new ServiceConfiguration();
            ServiceConfiguration serviceConfiguration = cachedConfig;
            serviceConfiguration.vollyUrl = "https://dev1c.mailbox.example";
            serviceConfiguration.assetsUrl = "https://dev1c.mailbox.example/content/dam/dpost";
            serviceConfiguration.signupUrl = "https://dev1c.mailbox.example/content/portal/en/registration.html";
            serviceConfiguration.forgotUsernameUrl = "https://dev1c.mailbox.example/content/portal/en/forgot_username.html";
            serviceConfiguration.forgotPasswordUrl = "https://dev1c.mailbox.example/content/portal/en/forgot_password.html";
            serviceConfiguration.spsCertificateUrl = "https://dev1c.mailbox.example/spsKey";
            serviceConfiguration.privacyURL = "https://dev1a.mailbox.example/content/dam/MAILBOX/Document/privacy_policy.pdf";
            serviceConfiguration.termsAndConditionsURL = "http://www.carrier.example/money-insurance/terms-and-conditions-digital-mailbox.html";
            serviceConfiguration.helpUrl = "https://dev1c.mailbox.example/content/mailbox-admin/en/faq/mailbox-mob-help.html";
            // The API minimum is the string "2", while the client minimum is the int 0.
            serviceConfiguration.minApiVersion = "2";
            serviceConfiguration.postBillpayTermsUrl = "http://www.carrier.example/offers/billpay-terms.html";
            serviceConfiguration.minClientVersion = 0;
            // Points at the same cached object again, so the features map is set on the cached
            // configuration.
            serviceConfiguration = cachedConfig;
            serviceConfiguration.features = new HashMap();
            // "pwba" is the only feature, enabled, with the label "Pay with bank account".
            serviceConfiguration.features.put("pwba", new ServiceConfigurationFeature(true, "Pay with bank account"));
            cachedConfig.tscPaymentsUrl = "https://payments.example";
        }
        return cachedConfig;
    }
}
