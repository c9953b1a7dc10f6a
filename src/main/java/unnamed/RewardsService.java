/*
 * Issues loyalty-membership requests for the current user: list the memberships, remove a fixed
 * one or add one. Listing decodes its reply through RewardsItemsCallback. Removal and addition
 * wrap the caller's callback in AuthRetryCallback together with the message bus.
 */
package unnamed;

import au.com.brasazo.models.RewardsItemResponse;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.google.inject.Inject;

import java.util.List;

public class RewardsService implements RewardsApi {
  @Inject
  ApiClient apiClient;
  @Inject
  AuthManager authManager;
  @Inject
  ConfigStore config;
  @Inject
  MessageBus messageBus;

  @Override
  public final Object fetchRewardsItems(Object extra, ValueCallback<List<RewardsItemResponse>> callback)
  {
    final String path;

    config.getDomain();
    // Paths here have no leading slash; user 7 gives consumers/7/loyalty-memberships.
    path = String.format("consumers/%s/loyalty-memberships", authManager.getUserId());
    apiClient.executeFlaggedGet(extra, config.getApiUrl(), path, true, new RewardsItemsCallback(this, callback));
    return extra;
  }

  @Override
  public final Object deleteMembership(Object extra, final SuccessCallback callback) {
    final String sessionId;
    final String path;

    // Removal always targets the same fixed entry under the user's memberships.
    path = String.format("consumers/%s/loyalty-memberships/velocity", authManager.getUserId());
    sessionId = config.getApiUrl();
    // Sent as a DELETE with no body, and returns the callback rather than extra.
    apiClient.executeDelete(extra, sessionId, path, new AuthRetryCallback(callback, messageBus));
    return callback;
  }

  @Override
  public final Object addMembership(final Object extra, final String membershipNumber, final String program, final SuccessCallback callback) {
    final String body;

    final Gson mapper;
    final String path;
    final JsonObject data;

    config.getDomain();
    path = String.format("consumers/%s/loyalty-memberships", authManager.getUserId());

    mapper = new Gson();
    data = new JsonObject();
    // The number is sent under the lowercase key membershipnumber.
    data.addProperty("program", program);
    data.addProperty("membershipnumber", membershipNumber);

    body = mapper.toJson(data);
    // Addition posts to the same path that listing reads from, with the flag set to true.
    apiClient.executeRequest(extra, config.getApiUrl(), path, body, true, new AuthRetryCallback(callback, messageBus));
    return extra;
  }
}
