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
 * Maps the "brands" array to BrandInfo objects for fetchBrandInfo, before BrandByIdFilter picks
 * one.
 */
final class BrandLookupResponseHandler
  implements SuccessCallback
{
  final BrandApiImpl brandService;
  final ListCallback callback;
  
  BrandLookupResponseHandler(BrandApiImpl paramBrandApiImpl, ListCallback paramListCallback)
  {
    brandService = paramBrandApiImpl;
    callback = paramListCallback;
  }
  
  @Override
  public final void onSuccess(int paramInt, String paramString1, String paramString2)
  {
    new JsonParser();JsonElement localJsonElement = JsonParser.parseString(paramString2);
    Gson localJsonMapper = new Gson();
    
    ArrayList localArrayList = new ArrayList();
    // A null or non-object body, or a missing key, gives an empty list, which the filter then
    // reports as a 404.
    if ((localJsonElement != null) && ((localJsonElement instanceof JsonObject)) && (localJsonElement.getAsJsonObject().has("brands")))
    {
      JsonArray localJsonArray = localJsonElement.getAsJsonObject().get("brands").getAsJsonArray();
      Iterator localIterator;
      if (localJsonArray != null) {
        for (localIterator = localJsonArray.iterator(); localIterator.hasNext();)
        {
          JsonElement localJsonElement1 = (JsonElement)localIterator.next();
          BrandInfo localBrandInfo = (BrandInfo)localJsonMapper.fromJson(localJsonElement1, BrandInfo.class);
          // Mapper results are added exactly as returned; null entries are not filtered here.
          localArrayList.add(localBrandInfo);
        }
      }
    }
    callback.onResponse(localArrayList);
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
