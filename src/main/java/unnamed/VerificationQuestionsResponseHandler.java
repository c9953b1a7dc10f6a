/*
 * Builds one VerificationQuestions value from the reply to fetchVerificationQuestions: an optional
 * tooltip image string and a list of BrandServiceQuestion objects. The two keys are read
 * independently, so either can be missing, and the value is delivered through onResponse whenever
 * parsing succeeds. A 401 is posted as UnauthorizedEvent on the message bus instead of reaching
 * the callback.
 */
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

final class VerificationQuestionsResponseHandler
  implements SuccessCallback
{
  final BrandApiImpl brandService;
  final ValueCallback callback;
  
  VerificationQuestionsResponseHandler(BrandApiImpl api, ValueCallback listener)
  {
    brandService = api;
    callback = listener;
  }
  
  @Override
  public final void onSuccess(int statusCode, String statusMessage, String responseBody)
  {
    new JsonParser();JsonElement root = JsonParser.parseString(responseBody);
    Gson gson = new Gson();
    ArrayList<BrandServiceQuestion> questions = new ArrayList<>();
    
    VerificationQuestions verificationQuestions = new VerificationQuestions();
    // tooltipImage is set only when billtooltip-img is present; otherwise it keeps whatever value
    // VerificationQuestions starts with.
    if ((root != null) && ((root instanceof JsonObject)) && (root.getAsJsonObject().has("billtooltip-img"))) {
      verificationQuestions.tooltipImage = root.getAsJsonObject().get("billtooltip-img").getAsString();
    }
    if ((root != null) && ((root instanceof JsonObject)) && (root.getAsJsonObject().has("verificationQuestions")))
    {
      JsonElement questionsElement = root.getAsJsonObject().get("verificationQuestions");
      // A verificationQuestions value that is not an array is treated as absent.
      JsonArray questionArray = questionsElement.isJsonArray() ? questionsElement.getAsJsonArray() : null;
      if (questionArray != null) {
        for (Iterator questionIterator = questionArray.iterator(); questionIterator.hasNext();) {
          questions.add((BrandServiceQuestion)gson.fromJson((JsonElement)questionIterator.next(), BrandServiceQuestion.class));
        }
      }
    }
    // questionList is always assigned. With no usable verificationQuestions array, it is an empty
    // list.
    verificationQuestions.questionList = questions;
    callback.onResponse(verificationQuestions);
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
