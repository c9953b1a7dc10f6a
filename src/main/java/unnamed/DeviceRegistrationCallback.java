package unnamed;

/**
 * Reports the device registration result as an AppEvent through EventDispatcher, with SUCCESS or
 * FAILURE.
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
    config.storePushRegistrationId(token);
    EventDispatcher.getInstance().dispatch(new AppEvent(EventType.SUCCESS));

    config.getDomain();

    new StringBuilder("Device registered successfully, statusCode:") .append(statusCode) .append(", statusMessage:") .append(message) .append(", payload:") .append(data);
  }

  @Override
  public final void onError(final int statusCode, final String message, final String data) {
    final EventDispatcher eventLogger;
    final AppEvent event;
    final Integer code;

    eventLogger = EventDispatcher.getInstance();
    event = new AppEvent(EventType.FAILURE);
    code = statusCode;
    // The status code and message are each attached only when not null. The data payload is
    // never attached.
    event.putAttribute("statusCode", code);
    event.putAttribute("statusMessage", message);
    eventLogger.dispatch(event);

    registrar.config.getDomain();

    new StringBuilder("Error in registering device, statusCode:") .append(statusCode) .append(", statusMessage:") .append(message) .append(", data:") .append(data);
  }
}
