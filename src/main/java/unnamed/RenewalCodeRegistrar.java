package unnamed;

import com.google.inject.Inject;

/**
 * Registers a renewal code for the signed-in user's email, always sending
 * acceptedTermsAndConditions as true.
 */
public class RenewalCodeRegistrar implements ActionApi {
  @Inject
  ApiClient apiClient;
  @Inject
  AuthManager2 authManager;
  @Inject
  ConfigStore config;
  @Inject
  MessageBus messageBus;

  @Override
  public final void performAction(final Object extra, final String renewalCode, final SuccessCallback callback) {
    final czz mapper;
    final dam body;
    final String json;
    final String sessionId;

    mapper = new czz();
    body = new dam();

    body.a("renewalCode", renewalCode);
    body.a("email", authManager.getUserProfile().email);
    body.a("acceptedTermsAndConditions", true);

    json = mapper.a(body);
    sessionId = config.getSessionId();
    // The caller's callback is wrapped in an AuthRetryCallback together with the message bus.
    apiClient.executeRequest(extra, sessionId, "/pobr/register", json, true, new AuthRetryCallback(callback, messageBus));
  }
}
