package unnamed;

/**
 * Reports the device registration result as a bbo event through bba.c(), with SUCCESS or FAILURE.
 */
final class DeviceRegistrationCallback implements SuccessCallback {
  final PushTokenRegistrar registrar;
  final String token;

  DeviceRegistrationCallback(final PushTokenRegistrar registrar, final String token) {
    this.registrar = registrar;
    this.token = token;
  }

  @Override
  public final void onSuccess(final int statusCode, final String message, final String data) {
    final ConfigStore config;

    config = registrar.config;
    // On success the config entry keyed by the token is deleted before the event is sent.
    config.deleteKey(token);
    bba.c().a(new bbo(RegistrationStatus.SUCCESS));

    config.getUserId();

    new StringBuilder("Device registered successfully, statusCode:") .append(statusCode) .append(", statusMessage:") .append(message) .append(", payload:") .append(data);
  }

  @Override
  public final void onError(final int statusCode, final String message, final String data) {
    final bba eventLogger;
    final bbo event;
    final Integer code;
    final bbb attributes;

    eventLogger = bba.c();
    event = new bbo(RegistrationStatus.FAILURE);
    code = statusCode;
    attributes = event.b;
    // The status code and message are each attached only when both checks for that pair return
    // false. The data payload is never attached.
    if (!attributes.a.a("statusCode", "key") && !attributes.a.a(code, "value"))
      attributes.a(attributes.a.a("statusCode"), code);
    if (!attributes.a.a("statusMessage", "key") && !attributes.a.a(message, "value"))
      attributes.a(attributes.a.a("statusMessage"), attributes.a.a(message));
    eventLogger.a(event);

    registrar.config.getUserId();

    new StringBuilder("Error in registering device, statusCode:") .append(statusCode) .append(", statusMessage:") .append(message) .append(", data:") .append(data);
  }
}
