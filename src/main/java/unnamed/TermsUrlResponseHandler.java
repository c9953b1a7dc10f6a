package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
    new JsonParser();JsonElement localJsonElement = JsonParser.parseString(paramString2);
    new Gson();
    if ((localJsonElement != null) && ((localJsonElement instanceof JsonObject)) && (localJsonElement.getAsJsonObject().has("url")))
    {
      JsonObject localJsonObject = localJsonElement.getAsJsonObject().get("url").getAsJsonObject();
      if ((localJsonObject != null) && 
        (localJsonObject.has("urlId"))) {
        String str = localJsonObject.get("urlId").getAsString();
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
