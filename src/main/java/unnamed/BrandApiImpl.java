/*
 * Implements the brand and connection API. Each method builds a request path, plus a JSON body for
 * writes, and hands both to ApiClient with a handler object that parses the reply and calls the
 * caller's callback. Every method returns the tag it was given, which is also passed to ApiClient
 * with the request. Paths under /consumers take the current user id from AuthManager at call time.
 * Two lookups, fetchBrandInfo and fetchBrandService, fetch a whole list and let a filter callback
 * pick one entry by id.
 */
package unnamed;

import android.net.Uri;

import au.com.brasazo.models.BrandInfo;
import au.com.brasazo.models.BrandService;
import au.com.brasazo.models.BrandServiceConnection;
import au.com.brasazo.models.BrandServiceConnectionResponse;
import au.com.brasazo.models.BrandServiceQuestion;
import au.com.brasazo.models.VerificationQuestions;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Iterator;

public class BrandApiImpl
  implements BrandApi
{
  /**
   * Guice injects these fields after construction. An instance made with new and never injected
   * has them null, and any method would then throw NullPointerException.
   */
  @Inject
  ApiClient apiClient;
  @Inject
  AuthManager authManager;
  @Inject
  ConfigStore config;
  @Inject
  MessageBus messageBus;
  
  @Override
  public final Object fetchAllBrands(Object tag, final ListCallback<BrandInfo> callback)
  {
    // Brands for a new user, with no offset or limit in the path; BrandListResponseHandler reads
    // the brands array from the reply.
    config.getDomain();
    apiClient.executeFlaggedGet(tag, config.getApiUrl(), "/brands/newuser", true, new BrandListResponseHandler(this, callback));
    
    return tag;
  }
  
  @Override
  public final Object fetchBrandInfo(Object tag, String brandId, final ValueCallback<BrandInfo> callback)
  {
    // Searches one page of at most 1000 brands from offset 0. BrandByIdFilter compares ids
    // ignoring case, so a brand outside that page is reported as a 404.
    BrandByIdFilter brandFilter = new BrandByIdFilter(this, brandId, callback);
    String path = "/brands?detail=basic&limit=1000&offset=0";
    
    config.getDomain();
    
    apiClient.executeFlaggedGet(tag, config.getApiUrl(), path, true, new BrandLookupResponseHandler(this, brandFilter));
    
    return tag;
  }
  
  @Override
  public final Object fetchBrandService(Object tag, String brandId, String brandProductId, final ValueCallback<BrandService> callback)
  {
    // Reuses fetchBrandServices and narrows its list to the one product whose id matches
    // brandProductId, ignoring case.
    fetchBrandServices(tag, brandId, new BrandProductByIdFilter(this, brandProductId, callback));
    return tag;
  }
  
  @Override
  public final Object fetchAvailableBrands(Object tag, int offset, int limit, ListCallback<BrandInfo> callback)
  {
    config.getDomain();
    
    // The offset argument comes before the limit. For example, fetchAvailableBrands(tag, 20, 10, cb) asks
    // for limit=10&offset=20.
    apiClient.executeFlaggedGet(tag, config.getApiUrl(), "/consumers/" + authManager.getUserId() + "/brands/available?detail=basic&limit=" + limit + "&offset=" + offset, true, new AvailableBrandsResponseHandler(this, callback));
    
    return tag;
  }
  
  @Override
  public final Object fetchConnectedBrands(Object tag, int offset, int limit, ListCallback<BrandInfo> callback)
  {
    config.getDomain();
    
    // Same argument order as fetchAvailableBrands, but against the connected-brands list.
    apiClient.executeFlaggedGet(tag, config.getApiUrl(), "/consumers/" + authManager.getUserId() + "/brands/connected?detail=basic&limit=" + limit + "&offset=" + offset, true, new BrandListCallback(this, callback));
    
    return tag;
  }
  
  @Override
  public final Object suggestBrand(Object tag, String suggestionText, final ValueCallback<String> callback)
  {
    config.getDomain();
    
    // Uri.encode percent-encodes the suggestion so spaces and slashes stay inside one path
    // segment; for example "a b/c" becomes a%20b%2Fc. The body is an empty string.
    apiClient.executeRequest(tag, config.getApiUrl(), "/brands/suggest/" + Uri.encode(suggestionText), "", true, new StringCallback(this, callback));
    
    return tag;
  }
  
  @Override
  public final Object fetchBrandServices(Object tag, String brandId, ListCallback<BrandService> callback)
  {
    // Also used by fetchBrandService, whose BrandProductByIdFilter is the callback here.
    apiClient.executeFlaggedGet(tag, config.getApiUrl(), "/brands/" + brandId + "/brandProducts", true, new BrandServiceListCallback(this, callback));
    
    return tag;
  }
  
  @Override
  public final Object fetchConnections(Object tag, String brandId, ListCallback<BrandServiceConnection> callback)
  {
    config.getDomain();
    
    // brandId is passed unchanged as the value of the brands query parameter.
    apiClient.executeFlaggedGet(tag, config.getApiUrl(), "/consumers/" + authManager.getUserId() + "/connections?brands=" + brandId, true, new BrandConnectionListCallback(this, callback));
    
    return tag;
  }
  
  @Override
  public final Object connectBrandService(Object tag, String brandId, String brandProductId, ArrayList<BrandServiceQuestion> questions, String nickName, boolean hasTerms, boolean outOfChannel, ValueCallback<BrandServiceConnectionResponse> callback)
  {
    String path = String.format("consumers/%s/brands/%s/brandProducts/%s", new Object[] { authManager.getUserId(), brandId, brandProductId });
    
    JsonObject body = new JsonObject();
    // hasTerms picks "Accepted" when true and "NotRequired" otherwise. preferenceId is always
    // 1.
    body.add("termsAccepted", new JsonPrimitive(hasTerms ? "Accepted" : "NotRequired"));
    body.add("preferenceId", new JsonPrimitive(Integer.valueOf(1)));
    body.add("nickName", new JsonPrimitive(nickName));
    // Questions go into verificationQuestionResponses only when the list is non-null and
    // non-empty. Every question is sent, even one whose answer is empty, whereas
    // disconnectConnection drops unanswered ones.
    if ((questions != null) && (questions.size() > 0))
    {
      JsonArray responses = new JsonArray();
      Iterator questionIterator = questions.iterator();
      while (questionIterator.hasNext())
      {
        BrandServiceQuestion question = (BrandServiceQuestion)questionIterator.next();
        JsonObject response = new JsonObject();
        response.addProperty("questionText", question.questionText);
        response.addProperty("questionId", question.questionId);
        response.addProperty("answer", question.answer);
        responses.add(response);
      }
      body.add("verificationQuestionResponses", responses);
    }
    // returnUrl is added only when outOfChannel is set.
    if (outOfChannel) {
      body.add("returnUrl", new JsonPrimitive("apdm://"));
    }
    String bodyJson = body.toString();
    
    // BrandConnectionResponseHandler builds the callback's value from the server's reply.
    apiClient.executeRequest(tag, config.getApiUrl(), path, bodyJson, true, new BrandConnectionResponseHandler(this, callback));
    
    return tag;
  }
  
  @Override
  public final Object fetchVerificationQuestions(Object tag, String brandId, String brandProductId, ValueCallback<VerificationQuestions> callback)
  {
    config.getDomain();
    
    // Verification questions are requested per user. The handler also reads an optional tooltip
    // image from the reply.
    apiClient.executeFlaggedGet(tag, config.getApiUrl(), "/consumers/" + authManager.getUserId() + "/brands/" + brandId + "/brandProducts/" + brandProductId + "/verificationQuestions", true, new VerificationQuestionsResponseHandler(this, callback));
    
    return tag;
  }
  
  @Override
  public final Object fetchDisconnectQuestions(Object tag, String brandId, String brandProductId, ListCallback<BrandServiceQuestion> callback)
  {
    config.getDomain();
    
    // Unlike verification questions, this path is not scoped to the user.
    apiClient.executeFlaggedGet(tag, config.getApiUrl(), "/brands/" + brandId + "/brandProducts/" + brandProductId + "/disconnectQuestions", true, new DisconnectQuestionsResponseHandler(this, callback));
    
    return tag;
  }
  
  @Override
  public final Object renameConnection(Object tag, String connectionId, String nickName, final ValueCallback<String> callback)
  {
    // The body carries only the new nickname. On success the callback receives connectionId, the
    // connection id, not a value from the server.
    String path = String.format("consumers/%s/connections/%s", new Object[] { authManager.getUserId(), connectionId });
    
    JsonObject body = new JsonObject();
    body.addProperty("nickName", nickName);
    String bodyJson = body.toString();
    
    // executePut carries the update. A 401 reply is posted on messageBus instead of reaching the
    // callback.
    apiClient.executePut(tag, config.getApiUrl(), path, bodyJson, new ConnectionNameUpdateHandler(this, callback, connectionId));
    
    return tag;
  }
  
  @Override
  public final Object disconnectConnection(Object tag, String connectionId, ArrayList<BrandServiceQuestion> questions, final ValueCallback<String> callback)
  {
    String path = String.format("consumers/%s/connections/%s", new Object[] { authManager.getUserId(), connectionId });
    
    JsonObject body = new JsonObject();
    // The body always has disconnect set to true and one userSuppliedValues entry with a fixed
    // DisconnectReason, whatever questions holds.
    body.addProperty("disconnect", Boolean.valueOf(true));
    
    JsonArray userSuppliedValues = new JsonArray();
    JsonObject disconnectReason = new JsonObject();
    disconnectReason.addProperty("fieldName", "DisconnectReason");
    disconnectReason.addProperty("fieldValue", "No reason provided");
    userSuppliedValues.add(disconnectReason);
    body.add("userSuppliedValues", userSuppliedValues);
    if ((questions != null) && (questions.size() > 0))
    {
      JsonArray responses = new JsonArray();
      Iterator questionIterator = questions.iterator();
      while (questionIterator.hasNext())
      {
        BrandServiceQuestion question = (BrandServiceQuestion)questionIterator.next();
        // Questions whose answer StringUtils.isEmpty reports as empty are skipped, and if none
        // remain the key is left out. For example, three questions with only one answered send an
        // array of one entry.
        if (!StringUtils.isEmpty(question.answer))
        {
          JsonObject response = new JsonObject();
          response.addProperty("questionText", question.questionText);
          response.addProperty("questionId", question.questionId);
          response.addProperty("answer", question.answer);
          responses.add(response);
        }
      }
      if (responses.size() > 0) {
        body.add("verificationQuestionResponses", responses);
      }
    }
    String bodyJson = body.toString();
    
    // As with renameConnection, the callback receives connectionId on success.
    apiClient.executePut(tag, config.getApiUrl(), path, bodyJson, new ConnectionDisconnectHandler(this, callback, connectionId));
    
    return tag;
  }
  
  @Override
  public final Object fetchTermsUrl(Object tag, String brandId, String brandProductId, ValueCallback<String> callback)
  {
    // This path is not user-scoped. TermsUrlResponseHandler extracts url.urlId from the reply and
    // passes it to the callback.
    String path = "/brands/" + brandId + "/brandProducts/" + brandProductId + "/tandc";
    
    apiClient.executeFlaggedGet(tag, config.getApiUrl(), path, true, new TermsUrlResponseHandler(this, callback));
    
    return tag;
  }
}
