/*
 * Turns a successful available-brands reply into a list of BrandInfo and passes it to the
 * ListCallback. Failures go to the same callback, except 401, which is posted on the
 * BrandApiImpl's message bus instead. BrandApiImpl.fetchAvailableBrands creates one of these per
 * request.
 */
package unnamed;

import au.com.brasazo.models.BrandInfo;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Maps the "brands" array to BrandInfo objects for the available-brands page requested by
 * fetchAvailableBrands.
 */
final class AvailableBrandsResponseHandler
  implements SuccessCallback
{
  final BrandApiImpl brandService;
  final ListCallback callback;
  
  AvailableBrandsResponseHandler(BrandApiImpl api, ListCallback listener)
  {
    brandService = api;
    callback = listener;
  }
  
  @Override
  public final void onSuccess(int statusCode, String statusMessage, String responseBody)
  {
    new JsonParser();JsonElement root = JsonParser.parseString(responseBody);
    Gson gson = new Gson();
    
    ArrayList brands = new ArrayList();
    // A body that is not a JSON object, or that has no brands key, still counts as success and
    // gives an empty list. When the key is present, its value must be an array, because Gson's
    // getAsJsonArray throws IllegalStateException otherwise.
    if ((root != null) && ((root instanceof JsonObject)) && (root.getAsJsonObject().has("brands")))
    {
      JsonArray brandElements = root.getAsJsonObject().get("brands").getAsJsonArray();
      Iterator brandIterator;
      if (brandElements != null) {
        for (brandIterator = brandElements.iterator(); brandIterator.hasNext();)
        {
          JsonElement brandElement = (JsonElement)brandIterator.next();
          BrandInfo brand = (BrandInfo)gson.fromJson(brandElement, BrandInfo.class);
          brands.add(brand);
        }
      }
    }
    callback.onResponse(brands);
  }
  
  @Override
  public final void onError(int statusCode, String statusMessage, String errorBody)
  {
    // A 401 only posts UnauthorizedEvent, so the caller's callback gets neither onResponse nor
    // onError for it.
    if (statusCode == 401) {
      brandService.messageBus.post(new UnauthorizedEvent());
    } else {
      callback.onError(statusCode, statusMessage, errorBody);
    }
  }
}
