/*
 * Turns the service configuration response into a ServiceConfiguration with Gson and copies its
 * vollyUrl into the ConfigStore. It then patches the Android minimum client version and the
 * feature flags from the raw JSON. The result is stored on ServiceConfigManager under its lock and
 * passed to the listener when one is set, and failures reach onFailedServiceConfig.
 */
package unnamed;

import au.com.brasazo.models.ServiceConfiguration;
import au.com.brasazo.models.ServiceConfigurationFeature;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.Map;

final class ServiceConfigCallback implements SuccessCallback {
    final ServiceConfigManager manager;
    final ServiceConfigListener listener;

    ServiceConfigCallback(ServiceConfigManager manager, ServiceConfigListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(int statusCode, String statusMessage, String responseBody) {
        int minClientVersion;
        Gson mapper = new Gson();
        new JsonParser();
        JsonElement parse = JsonParser.parseString(responseBody);
        // Only a JSON object body is handled; any other body returns without storing anything or
        // notifying the listener.
        if(parse != null && (parse instanceof JsonObject)) {
            ServiceConfiguration serviceConfiguration = mapper.fromJson(parse, ServiceConfiguration.class);
            this.manager.config.setApiUrl(serviceConfiguration.vollyUrl);
            JsonObject asObject = parse.getAsJsonObject();
            // Read only when minClientVersions is an object with an android key; otherwise the
            // Gson-mapped value stays. A value of "42" gives 42, while "4.2" or "abc" gives 0.
            if(asObject.has("minClientVersions") && (asObject.get("minClientVersions") instanceof JsonObject) && asObject.get("minClientVersions").getAsJsonObject().has("android")) {
                try {
                    minClientVersion = Integer.parseInt(asObject.get("minClientVersions").getAsJsonObject().get("android").getAsString());
                } catch(NumberFormatException e) {
                    minClientVersion = 0;
                }
                serviceConfiguration.minClientVersion = minClientVersion;
            }
            // Any exception here, such as a feature value that is not an object, is swallowed. The
            // configuration is still stored and delivered, with the flags updated so far.
            try {
                if(asObject.has("features")) {
                    JsonElement jsonElement = asObject.get("features");
                    if(jsonElement instanceof JsonObject) {
                        for(Map.Entry<String, JsonElement> entry : asObject.get("features").getAsJsonObject().entrySet()) {
                            JsonObject featureObject = entry.getValue().getAsJsonObject();
                            ServiceConfigurationFeature serviceConfigurationFeature = new ServiceConfigurationFeature();
                            // A missing enabled key counts as disabled.
                            serviceConfigurationFeature.enabled = featureObject.has("enabled") && featureObject.get("enabled").getAsBoolean();
                            if(featureObject.has("description")) {
                                serviceConfigurationFeature.description = featureObject.get("description").getAsString();
                            }
                            // A boolean clients.android overrides enabled, so enabled true with
                            // android false ends as false. A non-boolean android value is ignored.
                            if(featureObject.has("clients") && (featureObject.get("clients") instanceof JsonObject) && featureObject.get("clients").getAsJsonObject().has("android") && (featureObject.get("clients").getAsJsonObject().get("android") instanceof JsonPrimitive)) {
                                JsonPrimitive androidClient = featureObject.get("clients").getAsJsonObject().get("android").getAsJsonPrimitive();
                                if(androidClient.isBoolean()) {
                                    serviceConfigurationFeature.enabled = androidClient.getAsBoolean();
                                }
                            }
                            // A known feature stays enabled only if the server also enables it
                            ServiceConfigurationFeature existingFeature = serviceConfiguration.features.get(entry.getKey());
                            // Keys absent from the Gson-mapped features map are read and then
                            // dropped, never added.
                            if(existingFeature != null) {
                                existingFeature.enabled = existingFeature.enabled && serviceConfigurationFeature.enabled;
                            }
                        }
                    }
                }
            } catch(Exception e2) {
            }
            // Uses the same monitor as the manager's synchronized getServiceConfiguration, so
            // other threads read the new object only through that lock.
            synchronized(this.manager) {
                this.manager.serviceConfiguration = serviceConfiguration;
            }
            if(this.listener != null) {
                this.listener.onReceieveServiceConfiguration(serviceConfiguration);
            }
        }
    }

    @Override
    public final void onError(int statusCode, String statusMessage, String errorBody) {
        // The error body is not passed on.
        if(this.listener != null) {
            this.listener.onFailedServiceConfig(statusCode, statusMessage);
        }
    }
}
