/*
 * Reads the terms reply for fetchTermsUrl and passes url.urlId, as a string, to the ValueCallback.
 * A 401 is posted as UnauthorizedEvent on the message bus, and other errors are forwarded.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class TermsUrlResponseHandler
  implements SuccessCallback
{
  final BrandApiImpl brandService;
  final ValueCallback callback;
  
  TermsUrlResponseHandler(BrandApiImpl api, ValueCallback listener)
  {
    brandService = api;
    callback = listener;
  }
  
  @Override
  public final void onSuccess(int statusCode, String statusMessage, String responseBody)
  {
    new JsonParser();JsonElement root = JsonParser.parseString(responseBody);
    new Gson();
    // The callback is called only when the body is an object whose url object holds urlId. The url
    // value must be a JSON object, because getAsJsonObject throws IllegalStateException otherwise.
    if ((root != null) && ((root instanceof JsonObject)) && (root.getAsJsonObject().has("url")))
    {
      JsonObject url = root.getAsJsonObject().get("url").getAsJsonObject();
      if ((url != null) && 
        (url.has("urlId"))) {
        String urlId = url.get("urlId").getAsString();
        callback.onResponse(urlId);
      }
    }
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
