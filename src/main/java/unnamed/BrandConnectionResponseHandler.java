package unnamed;

import au.com.brasazo.models.BrandServiceConnectionResponse;

/**
 * Converts the connect response body with BrandServiceConnectionResponse.fromJson and passes the
 * result on unchanged.
 */
final class BrandConnectionResponseHandler
  implements SuccessCallback
{
  final BrandApiImpl brandService;
  final ValueCallback callback;
  
  BrandConnectionResponseHandler(BrandApiImpl paramBrandApiImpl, ValueCallback paramValueCallback)
  {
    brandService = paramBrandApiImpl;
    callback = paramValueCallback;
  }
  
  @Override
  public final void onSuccess(int paramInt, String paramString1, String paramString2)
  {
    BrandServiceConnectionResponse localBrandServiceConnectionResponse = BrandServiceConnectionResponse.fromJson(paramString2);
    callback.onResponse(localBrandServiceConnectionResponse);
  }
  
  @Override
  public final void onError(int paramInt, String paramString1, String paramString2)
  {
    // On a 401 only the UnauthorizedEvent is posted; the callback hears nothing.
    if (paramInt == 401) {
      brandService.messageBus.post(new UnauthorizedEvent());
    } else {
      callback.onError(paramInt, paramString1, paramString2);
    }
  }
}
