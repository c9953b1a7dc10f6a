package unnamed;

import au.com.brasazo.models.BrandServiceQuestion;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Maps the "disconnectQuestions" array for fetchDisconnectQuestions. A missing key or a non-object
 * body gives an empty list, delivered as success.
 */
final class DisconnectQuestionsResponseHandler
  implements SuccessCallback
{
  final BrandApiImpl brandService;
  final ListCallback callback;
  
  DisconnectQuestionsResponseHandler(BrandApiImpl paramBrandApiImpl, ListCallback paramListCallback)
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
    if ((localJsonElement != null) && ((localJsonElement instanceof JsonObject)) && (localJsonElement.getAsJsonObject().has("disconnectQuestions")))
    {
      JsonElement localQuestionsElement = localJsonElement.getAsJsonObject().get("disconnectQuestions");
      JsonArray localJsonArray = localQuestionsElement.isJsonArray() ? localQuestionsElement.getAsJsonArray() : null;
      Iterator localIterator;
      if (localJsonArray != null) {
        for (localIterator = localJsonArray.iterator(); localIterator.hasNext();)
        {
          JsonElement localJsonElement1 = (JsonElement)localIterator.next();
          BrandServiceQuestion localBrandServiceQuestion = (BrandServiceQuestion)localJsonMapper.fromJson(localJsonElement1, BrandServiceQuestion.class);
          // Entries are added exactly as the mapper returns them, with no null check.
          localArrayList.add(localBrandServiceQuestion);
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
