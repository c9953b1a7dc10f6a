/*
 * Posts a renewal code to /pobr/register, along with the signed-in user's profile email and a
 * terms acceptance that is always true.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.google.inject.Inject;

public class RenewalCodeRegistrar implements PobrApi {
  @Inject
  ApiClient apiClient;
  @Inject
  AuthManager authManager;
  @Inject
  ConfigStore config;
  @Inject
  MessageBus messageBus;

  @Override
  public final void registerRenewalCode(final Object extra, final String renewalCode, final SuccessCallback callback) {
    final Gson mapper;
    final JsonObject body;
    final String json;
    final String sessionId;

    mapper = new Gson();
    body = new JsonObject();

    body.addProperty("renewalCode", renewalCode);
    body.addProperty("email", authManager.getUserProfile().email);
    body.addProperty("acceptedTermsAndConditions", true);

    json = mapper.toJson(body);
    sessionId = config.getApiUrl();
    // AuthRetryCallback receives the message bus along with the caller's callback. The request is
    // sent with the flag set to true.
    apiClient.executeRequest(extra, sessionId, "/pobr/register", json, true, new AuthRetryCallback(callback, messageBus));
  }
}
