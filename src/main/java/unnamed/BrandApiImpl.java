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

/**
 * Builds the brand endpoint requests. Every method returns the tag it was given; results arrive
 * only through the handler passed to apiClient.
 */
public class BrandApiImpl
  implements BrandApi
{
  @Inject
  ApiClient apiClient;
  @Inject
  AuthManager authManager;
  @Inject
  ConfigStore config;
  @Inject
  MessageBus messageBus;
  
  @Override
  public final Object fetchAllBrands(Object paramObject, final ListCallback<BrandInfo> paramListCallback)
  {
    config.getDomain();
    apiClient.executeFlaggedGet(paramObject, config.getApiUrl(), "/brands/newuser", true, new BrandListResponseHandler(this, paramListCallback));
    
    return paramObject;
  }
  
  @Override
  public final Object fetchBrandInfo(Object paramObject, String paramString, final ValueCallback<BrandInfo> paramValueCallback)
  {
    // Asks for up to 1000 brands and filters by id on the client, so a brand outside that first
    // page ends in a 404.
    BrandByIdFilter localBrandByIdFilter = new BrandByIdFilter(this, paramString, paramValueCallback);
    String str = "/brands?detail=basic&limit=1000&offset=0";
    
    config.getDomain();
    
    apiClient.executeFlaggedGet(paramObject, config.getApiUrl(), str, true, new BrandLookupResponseHandler(this, localBrandByIdFilter));
    
    return paramObject;
  }
  
  @Override
  public final Object fetchBrandService(Object paramObject, String paramString1, String paramString2, final ValueCallback<BrandService> paramValueCallback)
  {
    // Reuses the brand-products listing and picks the matching product. An id with no match ends
    // in a 404 from the filter.
    fetchBrandServices(paramObject, paramString1, new BrandProductByIdFilter(this, paramString2, paramValueCallback));
    return paramObject;
  }
  
  @Override
  public final Object fetchAvailableBrands(Object paramObject, int paramInt1, int paramInt2, ListCallback<BrandInfo> paramListCallback)
  {
    config.getDomain();
    
    // The offset argument comes before the limit. For example, fetchAvailableBrands(tag, 20, 10, cb) asks
    // for limit=10&offset=20.
    apiClient.executeFlaggedGet(paramObject, config.getApiUrl(), "/consumers/" + authManager.getUserId() + "/brands/available?detail=basic&limit=" + paramInt2 + "&offset=" + paramInt1, true, new AvailableBrandsResponseHandler(this, paramListCallback));
    
    return paramObject;
  }
  
  @Override
  public final Object fetchConnectedBrands(Object paramObject, int paramInt1, int paramInt2, ListCallback<BrandInfo> paramListCallback)
  {
    config.getDomain();
    
    // Same argument order as fetchAvailableBrands, but against the connected-brands list.
    apiClient.executeFlaggedGet(paramObject, config.getApiUrl(), "/consumers/" + authManager.getUserId() + "/brands/connected?detail=basic&limit=" + paramInt2 + "&offset=" + paramInt1, true, new BrandListCallback(this, paramListCallback));
    
    return paramObject;
  }
  
  @Override
  public final Object suggestBrand(Object paramObject, String paramString, final ValueCallback<String> paramValueCallback)
  {
    config.getDomain();
    
    // The id is URL-encoded before it goes into the path, and the request body is empty.
    apiClient.executeRequest(paramObject, config.getApiUrl(), "/brands/suggest/" + Uri.encode(paramString), "", true, new StringCallback(this, paramValueCallback));
    
    return paramObject;
  }
  
  @Override
  public final Object fetchBrandServices(Object paramObject, String paramString, ListCallback<BrandService> paramListCallback)
  {
    // The brand id is appended as it is, so it must already be valid in a path.
    apiClient.executeFlaggedGet(paramObject, config.getApiUrl(), "/brands/" + paramString + "/brandProducts", true, new BrandServiceListCallback(this, paramListCallback));
    
    return paramObject;
  }
  
  @Override
  public final Object fetchConnections(Object paramObject, String paramString, ListCallback<BrandServiceConnection> paramListCallback)
  {
    config.getDomain();
    
    // paramString is passed unchanged as the value of the brands query parameter.
    apiClient.executeFlaggedGet(paramObject, config.getApiUrl(), "/consumers/" + authManager.getUserId() + "/connections?brands=" + paramString, true, new BrandConnectionListCallback(this, paramListCallback));
    
    return paramObject;
  }
  
  @Override
  public final Object connectBrandService(Object paramObject, String paramString1, String paramString2, ArrayList<BrandServiceQuestion> paramArrayList, String paramString3, boolean paramBoolean1, boolean paramBoolean2, ValueCallback<BrandServiceConnectionResponse> paramValueCallback)
  {
    // The path holds the user id, the brand id and the brand product id, in that order.
    String str1 = String.format("consumers/%s/brands/%s/brandProducts/%s", new Object[] { authManager.getUserId(), paramString1, paramString2 });
    
    JsonObject localJsonObject1 = new JsonObject();
    // paramBoolean1 picks "Accepted" when true and "NotRequired" otherwise. preferenceId is always
    // 1.
    localJsonObject1.add("termsAccepted", new JsonPrimitive(paramBoolean1 ? "Accepted" : "NotRequired"));
    localJsonObject1.add("preferenceId", new JsonPrimitive(Integer.valueOf(1)));
    localJsonObject1.add("nickName", new JsonPrimitive(paramString3));
    // The responses array is sent only when there is at least one question; a null or empty list
    // leaves the key out. Every question is copied, including those with an empty answer.
    if ((paramArrayList != null) && (paramArrayList.size() > 0))
    {
      JsonArray localJsonArray = new JsonArray();
      Iterator localIterator = paramArrayList.iterator();
      while (localIterator.hasNext())
      {
        BrandServiceQuestion localBrandServiceQuestion = (BrandServiceQuestion)localIterator.next();
        JsonObject localJsonObject2 = new JsonObject();
        localJsonObject2.addProperty("questionText", localBrandServiceQuestion.questionText);
        localJsonObject2.addProperty("questionId", localBrandServiceQuestion.questionId);
        localJsonObject2.addProperty("answer", localBrandServiceQuestion.answer);
        localJsonArray.add(localJsonObject2);
      }
      localJsonObject1.add("verificationQuestionResponses", localJsonArray);
    }
    // returnUrl is added only when paramBoolean2 is set.
    if (paramBoolean2) {
      localJsonObject1.add("returnUrl", new JsonPrimitive("apdm://"));
    }
    String str2 = localJsonObject1.toString();
    
    apiClient.executeRequest(paramObject, config.getApiUrl(), str1, str2, true, new BrandConnectionResponseHandler(this, paramValueCallback));
    
    return paramObject;
  }
  
  @Override
  public final Object fetchVerificationQuestions(Object paramObject, String paramString1, String paramString2, ValueCallback<VerificationQuestions> paramValueCallback)
  {
    config.getDomain();
    
    apiClient.executeFlaggedGet(paramObject, config.getApiUrl(), "/consumers/" + authManager.getUserId() + "/brands/" + paramString1 + "/brandProducts/" + paramString2 + "/verificationQuestions", true, new VerificationQuestionsResponseHandler(this, paramValueCallback));
    
    return paramObject;
  }
  
  @Override
  public final Object fetchDisconnectQuestions(Object paramObject, String paramString1, String paramString2, ListCallback<BrandServiceQuestion> paramListCallback)
  {
    config.getDomain();
    
    apiClient.executeFlaggedGet(paramObject, config.getApiUrl(), "/brands/" + paramString1 + "/brandProducts/" + paramString2 + "/disconnectQuestions", true, new DisconnectQuestionsResponseHandler(this, paramListCallback));
    
    return paramObject;
  }
  
  @Override
  public final Object renameConnection(Object paramObject, String paramString1, String paramString2, final ValueCallback<String> paramValueCallback)
  {
    // The body carries only the new nickname. On success the callback receives paramString1, the
    // connection id, not a value from the server.
    String str1 = String.format("consumers/%s/connections/%s", new Object[] { authManager.getUserId(), paramString1 });
    
    JsonObject localJsonObject = new JsonObject();
    localJsonObject.addProperty("nickName", paramString2);
    String str2 = localJsonObject.toString();
    
    apiClient.executePut(paramObject, config.getApiUrl(), str1, str2, new ConnectionNameUpdateHandler(this, paramValueCallback, paramString1));
    
    return paramObject;
  }
  
  @Override
  public final Object disconnectConnection(Object paramObject, String paramString, ArrayList<BrandServiceQuestion> paramArrayList, final ValueCallback<String> paramValueCallback)
  {
    String str1 = String.format("consumers/%s/connections/%s", new Object[] { authManager.getUserId(), paramString });
    
    JsonObject localJsonObject1 = new JsonObject();
    // Always sends disconnect set to true, with one fixed DisconnectReason entry.
    localJsonObject1.addProperty("disconnect", Boolean.valueOf(true));
    
    JsonArray localJsonArray1 = new JsonArray();
    JsonObject localJsonObject2 = new JsonObject();
    localJsonObject2.addProperty("fieldName", "DisconnectReason");
    localJsonObject2.addProperty("fieldValue", "No reason provided");
    localJsonArray1.add(localJsonObject2);
    localJsonObject1.add("userSuppliedValues", localJsonArray1);
    if ((paramArrayList != null) && (paramArrayList.size() > 0))
    {
      JsonArray localJsonArray2 = new JsonArray();
      Iterator localIterator = paramArrayList.iterator();
      while (localIterator.hasNext())
      {
        BrandServiceQuestion localBrandServiceQuestion = (BrandServiceQuestion)localIterator.next();
        // Questions with an empty answer are left out, and the array is omitted when none remain.
        if (!StringUtils.isEmpty(localBrandServiceQuestion.answer))
        {
          JsonObject localJsonObject3 = new JsonObject();
          localJsonObject3.addProperty("questionText", localBrandServiceQuestion.questionText);
          localJsonObject3.addProperty("questionId", localBrandServiceQuestion.questionId);
          localJsonObject3.addProperty("answer", localBrandServiceQuestion.answer);
          localJsonArray2.add(localJsonObject3);
        }
      }
      if (localJsonArray2.size() > 0) {
        localJsonObject1.add("verificationQuestionResponses", localJsonArray2);
      }
    }
    String str2 = localJsonObject1.toString();
    
    apiClient.executePut(paramObject, config.getApiUrl(), str1, str2, new ConnectionDisconnectHandler(this, paramValueCallback, paramString));
    
    return paramObject;
  }
  
  @Override
  public final Object fetchTermsUrl(Object paramObject, String paramString1, String paramString2, ValueCallback<String> paramValueCallback)
  {
    // Fetches the tandc resource of the brand product. The callback receives the urlId found in
    // the response.
    String str = "/brands/" + paramString1 + "/brandProducts/" + paramString2 + "/tandc";
    
    apiClient.executeFlaggedGet(paramObject, config.getApiUrl(), str, true, new TermsUrlResponseHandler(this, paramValueCallback));
    
    return paramObject;
  }
}
