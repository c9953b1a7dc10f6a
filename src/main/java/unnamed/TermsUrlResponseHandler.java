package unnamed;

/**
 * Expects a body shaped {"url": {"urlId": ...}} and delivers urlId as a string.
 */
final class TermsUrlResponseHandler
  implements SuccessCallback
{
  final BrandApiImpl brandService;
  final ValueCallback callback;
  
  TermsUrlResponseHandler(BrandApiImpl paramBrandApiImpl, ValueCallback paramValueCallback)
  {
    brandService = paramBrandApiImpl;
    callback = paramValueCallback;
  }
  
  @Override
  public final void onSuccess(int paramInt, String paramString1, String paramString2)
  {
    new dao();daj localJsonElement = dao.a(paramString2);
    new czz();
    if ((localJsonElement != null) && ((localJsonElement instanceof dam)) && (localJsonElement.h().a("url")))
    {
      dam localJsonObject = localJsonElement.h().b("url").h();
      if ((localJsonObject != null) && 
        (localJsonObject.a("urlId"))) {
        String str = localJsonObject.b("urlId").c();
        callback.onResponse(str);
      }
    }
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
