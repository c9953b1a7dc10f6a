package unnamed;

/**
 * On success the response body is ignored and the id given at construction, the connection id from
 * renameConnection, is returned.
 */
final class ConnectionNameUpdateHandler
  implements SuccessCallback
{
  final BrandApiImpl brandService;
  final ValueCallback callback;
  final String result;
  
  ConnectionNameUpdateHandler(BrandApiImpl api, ValueCallback listener, String connectionId)
  {
    brandService = api;
    callback = listener;
    result = connectionId;
  }
  
  @Override
  public final void onSuccess(int statusCode, String statusMessage, String responseBody)
  {
    callback.onResponse(result);
  }
  
  @Override
  public final void onError(int statusCode, String statusMessage, String errorBody)
  {
    if (statusCode == 401) {
      brandService.messageBus.post(new UnauthorizedEvent());
    } else {
      callback.onError(statusCode, statusMessage, errorBody);
    }
  }
}
