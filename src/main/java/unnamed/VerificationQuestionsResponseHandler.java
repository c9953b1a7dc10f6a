package unnamed;

import au.com.brasazo.models.BrandServiceQuestion;
import au.com.brasazo.models.VerificationQuestions;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Builds a VerificationQuestions from an object body: an optional "billtooltip-img" plus the
 * "verificationQuestions" list.
 */
final class VerificationQuestionsResponseHandler
  implements SuccessCallback
{
  final BrandApiImpl brandService;
  final ValueCallback callback;
  
  VerificationQuestionsResponseHandler(BrandApiImpl paramBrandApiImpl, ValueCallback paramValueCallback)
  {
    brandService = paramBrandApiImpl;
    callback = paramValueCallback;
  }
  
  @Override
  public final void onSuccess(int paramInt, String paramString1, String paramString2)
  {
    new JsonParser();JsonElement localJsonElement = JsonParser.parseString(paramString2);
    Gson localJsonMapper = new Gson();
    ArrayList<BrandServiceQuestion> localArrayList = new ArrayList<>();
    
    VerificationQuestions localVerificationQuestions = new VerificationQuestions();
    // tooltipImage is set only when the key is present; otherwise it keeps the value it was
    // constructed with.
    if ((localJsonElement != null) && ((localJsonElement instanceof JsonObject)) && (localJsonElement.getAsJsonObject().has("billtooltip-img"))) {
      localVerificationQuestions.tooltipImage = localJsonElement.getAsJsonObject().get("billtooltip-img").getAsString();
    }
    if ((localJsonElement != null) && ((localJsonElement instanceof JsonObject)) && (localJsonElement.getAsJsonObject().has("verificationQuestions")))
    {
      JsonElement localQuestionsElement = localJsonElement.getAsJsonObject().get("verificationQuestions");
      JsonArray localJsonArray = localQuestionsElement.isJsonArray() ? localQuestionsElement.getAsJsonArray() : null;
      if (localJsonArray != null) {
        for (Iterator localIterator = localJsonArray.iterator(); localIterator.hasNext();) {
          localArrayList.add((BrandServiceQuestion)localJsonMapper.fromJson((JsonElement)localIterator.next(), BrandServiceQuestion.class));
        }
      }
    }
    // questionList is always set. It is empty when the key is absent, so callers always get a
    // list.
    localVerificationQuestions.questionList = localArrayList;
    callback.onResponse(localVerificationQuestions);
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
