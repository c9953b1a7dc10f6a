/*
 * Builds JSON request bodies and sends them through apiClient to the configured API URL. The
 * requests cover mobile login, session creation, OTP and credential MFA steps, the activation-code
 * fetch and SMS credential removal. Each method returns the extra value it was given, and results
 * arrive only through the supplied callback. Paths that embed a consumer id take it from
 * authManager, except sendRequestFull, which takes it as a parameter. Login and session requests
 * also carry the trust token kept in config.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class MobileLoginService extends LoginMfaClient {

  @Override
  public final Object login(final Object extra,
                                        final String username,
                                        final String password,
                                        final SuccessCallback callback) {
    final String body;

    final Gson mapper;
    final JsonObject data;

    config.getDomain();

    mapper = new Gson();
    data = new JsonObject();
    // riskData is a nested object holding two fixed values, sent on every login.
    final JsonObject riskData = new JsonObject();
    riskData.addProperty("userAgent", "APDM/");
    riskData.addProperty("authData", "_v02MyUg");
    data.addProperty("userName", username);
    data.addProperty("password", password);
    // A missing trust token is sent as an empty string, not left out.
    data.addProperty("trustToken", getTrustToken());
    data.add("riskData", riskData);

    // Gson writes the tree as compact JSON with userName, password, trustToken and the nested
    // riskData object, in that order.
    body = mapper.toJson(data);
    // Login and MFA calls pass false for the flag that fetchActivationCode passes as true.
    apiClient.executeRequest(extra, config.getApiUrl(), "/consumers/mobile-login/login", body, false, callback);
    return extra;
  }

  /*
   * TRUST TOKEN
   */

  private String getTrustToken() {
    return config.getStringOr("trustToken", "");
  }

  /*
   * MFA
   */

  @Override
  public final Object authenticateOtp(final Object extra,
                                  final String mfaToken,
                                  final String mfaEventId,
                                  final String otp,
                                  final SuccessCallback callback) {
    final String userId;
    final String body;
    final Gson mapper;
    final String path;
    final JsonObject data;

    userId = authManager.getUserId();
    // The user id comes from authManager, so it must be set before this call; user 7 gives
    // /consumers/7/mfa/public/authenticateOtp.
    path = String.format("/consumers/%s/mfa/public/authenticateOtp", userId);

    mapper = new Gson();
    data = new JsonObject();
    data.addProperty("otp", otp);
    data.addProperty("mfaToken", mfaToken);

    // mfaEventId is optional; a blank value leaves the field out of the body entirely.
    if (!StringUtils.isBlank(mfaEventId))
      data.addProperty("mfaEventId", mfaEventId);

    body = mapper.toJson(data);
    apiClient.executeRequest(extra, config.getApiUrl(), path, body, false, callback);
    return extra;
  }

  @Override
  public final Object getResource(final Object extra,
                                  final String loginToken,
                                  final SuccessCallback callback) {
    final String body;

    final Gson mapper;
    final JsonObject data;

    config.getDomain();

    mapper = new Gson();
    data = new JsonObject();

    data.addProperty("loginToken", loginToken);
    // The session request pairs the login token with the current user id and the trust token.
    data.addProperty("userId", authManager.getUserId());
    config.getStringValue("SavedUsername", "");
    data.addProperty("trustToken", getTrustToken());

    body = mapper.toJson(data);
    apiClient.executeRequest(extra, config.getApiUrl(), "/consumers/mobile-login/session", body, false, callback);
    return extra;
  }

  @Override
  public final Object generateOtp(final Object extra,
                                 final String credentialId,
                                 final String credentialType,
                                 final String mfaToken,
                                 final SuccessCallback callback) {
    final String userId;
    final String path;
    final String body;
    final Gson mapper;
    final JsonObject data;

    userId = authManager.getUserId();
    // Sends the same three body fields as sendRequestFull, but posts them to generateOtp under the
    // authManager user id.
    path = String.format("/consumers/%s/mfa/public/generateOtp", userId);

    mapper = new Gson();
    data = new JsonObject();

    data.addProperty("credentialId", credentialId);
    data.addProperty("credentialType", credentialType);
    data.addProperty("mfaToken", mfaToken);

    body = mapper.toJson(data);

    apiClient.executeRequest(extra, config.getApiUrl(), path, body, false, callback);
    return extra;
  }

  @Override
  public final Object sendRequestFull(final Object extra,
                                      final String credentialId,
                                      final String credentialType,
                                      final String mfaToken,
                                      final String userId,
                                      final SuccessCallback callback)
  {
    final String body;
    final Gson mapper;
    final JsonObject data;

    config.getDomain();

    mapper = new Gson();
    data = new JsonObject();
    data.addProperty("credentialId", credentialId);
    data.addProperty("credentialType", credentialType);
    data.addProperty("mfaToken", mfaToken);

    body = mapper.toJson(data);
    // Unlike the other MFA calls, the user id here is the caller's argument, so it need not match
    // the one held by authManager.
    apiClient.executeRequest(extra, config.getApiUrl(), String.format("/consumers/%s/mfa/public/credentials", userId), body, false, callback);
    return extra;
  }

  @Override
  public final Object fetchActivationCode(final Object extra,
                                    final SuccessCallback callback) {
    final String path;

    path = String.format("/consumers/mfa/secure/activationCode", authManager.getUserId());
    // Sent as a GET with no body, with the flag set to true.
    apiClient.executeFlaggedGet(extra, config.getApiUrl(), path, true, callback);

    return extra;
  }

  /*
   * SMS OTP credential
   */

  @Override
  public final Object deleteSmsCredential(final Object extra,
                                     final String credentialId,
                                     final SuccessCallback callback) {
    final String path;

    // credentialId goes into the query as given; id 9 for user 7 gives
    // /consumers/7/mfa/secure/credentials?credentialId=9&credentialType=SMS_OTP.
    path = String.format("/consumers/%s/mfa/secure/credentials?credentialId=%s&credentialType=SMS_OTP", authManager.getUserId(), credentialId);
    // Sent as a DELETE with no body; the credential is named only in the query string.
    apiClient.executeDelete(extra, config.getApiUrl(), path, callback);

    return extra;
  }
}
