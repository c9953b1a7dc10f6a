/*
 * Turns the reply to fetchDisconnectQuestions into BrandServiceQuestion objects for a
 * ListCallback. Gson maps each array element in order, and the list is delivered through
 * onResponse whenever parsing succeeds. On failure, a 401 is posted as UnauthorizedEvent on the
 * BrandApiImpl's message bus and the callback is not called; other status codes are forwarded
 * unchanged.
 */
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
  
  DisconnectQuestionsResponseHandler(BrandApiImpl api, ListCallback listener)
  {
    brandService = api;
    callback = listener;
  }
  
  @Override
  public final void onSuccess(int statusCode, String statusMessage, String responseBody)
  {
    new JsonParser();JsonElement root = JsonParser.parseString(responseBody);
    Gson gson = new Gson();
    
    ArrayList questions = new ArrayList();
    if ((root != null) && ((root instanceof JsonObject)) && (root.getAsJsonObject().has("disconnectQuestions")))
    {
      JsonElement questionsElement = root.getAsJsonObject().get("disconnectQuestions");
      // A disconnectQuestions value that is not an array is handled like a missing key, giving an
      // empty list instead of an exception.
      JsonArray questionArray = questionsElement.isJsonArray() ? questionsElement.getAsJsonArray() : null;
      Iterator questionIterator;
      if (questionArray != null) {
        for (questionIterator = questionArray.iterator(); questionIterator.hasNext();)
        {
          JsonElement questionElement = (JsonElement)questionIterator.next();
          // Gson maps a JSON null element to null, and that null is added to the list as it is.
          BrandServiceQuestion question = (BrandServiceQuestion)gson.fromJson(questionElement, BrandServiceQuestion.class);
          questions.add(question);
        }
      }
    }
    callback.onResponse(questions);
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
