package unnamed;

/**
 * On success the response body is ignored and the id given at construction, the connection id from
 * disconnectConnection, is returned.
 */
final class ConnectionDisconnectHandler
  implements SuccessCallback
{
  final BrandApiImpl brandService;
  final ValueCallback callback;
  final String result;
  
  ConnectionDisconnectHandler(BrandApiImpl paramBrandApiImpl, ValueCallback paramValueCallback, String paramString)
  {
    brandService = paramBrandApiImpl;
    callback = paramValueCallback;
    result = paramString;
  }
  
  @Override
  public final void onSuccess(int paramInt, String paramString1, String paramString2)
  {
    callback.onResponse(result);
  }
  
  @Override
  public final void onError(int paramInt, String paramString1, String paramString2)
  {
    if (paramInt == 401) {
      brandService.messageBus.post(new UnauthorizedEvent());
    } else {
      callback.onError(paramInt, paramString1, paramString2);
    }
  }
}
