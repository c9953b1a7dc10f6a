/*
 * Registers this device's push token with the consumer's devices endpoint. The reply goes to
 * DeviceRegistrationCallback, which stores the token in config on success.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.google.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class PushTokenRegistrar implements PushRegistrationApi {
  @Inject
  ApiClient apiClient;
  @Inject
  Application appContext;
  @Inject
  AuthManager authManager;
  @Inject
  ConfigStore config;
  @Inject
  MessageBus messageBus;

  @Override
  public final void registerDevice(final Context context, final String token) {
    config.getDomain();

    final String path;
    final JSONObject data;
    final String json;
    final String sessionId;

    path = String.format("consumers/%s/devices", authManager.getUserId());
    data = new JSONObject();

    try {
      // The device name is the model and the Android id separated by a space; the same id is also
      // sent as appDeviceId.
      data.put("deviceName", String.format("%s %s", Build.MODEL, DeviceIdUtils .getAndroidId(context)));
      data.put("token", token);
      data.put("deviceTypeName", "Google");
      data.put("notificationEnabled", true);
      data.put("appDeviceId", DeviceIdUtils.getAndroidId(context));
    } catch (final JSONException e) {
      e.printStackTrace();
    }

    json = data.toString();
    sessionId = config.getApiUrl();
    // The Android context serves as the request's extra value.
    apiClient.executeRequest(context, sessionId, path, json, true, new DeviceRegistrationCallback(this, token));
  }
}
