/*
 * Delivers the result of connectBrandService. The model's fromJson turns the raw success body into
 * a BrandServiceConnectionResponse, which is passed to the ValueCallback. Errors other than 401
 * are forwarded; a 401 is posted as UnauthorizedEvent on the BrandApiImpl's message bus.
 */
package unnamed;

import au.com.brasazo.models.BrandServiceConnectionResponse;

final class BrandConnectionResponseHandler
  implements SuccessCallback
{
  final BrandApiImpl brandService;
  final ValueCallback callback;
  
  BrandConnectionResponseHandler(BrandApiImpl api, ValueCallback listener)
  {
    brandService = api;
    callback = listener;
  }
  
  @Override
  public final void onSuccess(int statusCode, String statusMessage, String responseBody)
  {
    BrandServiceConnectionResponse connectionResponse = BrandServiceConnectionResponse.fromJson(responseBody);
    callback.onResponse(connectionResponse);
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
