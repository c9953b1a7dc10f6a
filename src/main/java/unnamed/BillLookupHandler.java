package unnamed;

import au.com.brasazo.models.Bill;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.joda.time.DateTime;

/**
 * First step of a chain of three requests. It takes the first "documents" entry as the Bill, then
 * its scheduled payments and its payments are fetched before the ValueCallback receives it.
 */
final class BillLookupHandler
  implements SuccessCallback
{
  final BillsClient session;
  final Object token;
  final String contentId;
  final ValueCallback callback;
  
  BillLookupHandler(BillsClient paramBillsClient, Object paramObject, String paramString, ValueCallback paramValueCallback)
  {
    session = paramBillsClient;
    token = paramObject;
    contentId = paramString;
    callback = paramValueCallback;
  }
  
  @Override
  public final void onSuccess(int paramInt, String paramString1, String paramString2)
  {
    new JsonParser();JsonElement localJsonElement = JsonParser.parseString(paramString2);
    Gson localJsonMapper = new Gson();
    // The body must be an object that holds "documents". Only element 0 is used; any later entries
    // are ignored.
    if ((localJsonElement != null) && ((localJsonElement instanceof JsonObject)) && 
      (localJsonElement.getAsJsonObject().has("documents")))
    {
      JsonArray localJsonArray = localJsonElement.getAsJsonObject().get("documents").getAsJsonArray();
      if ((localJsonArray != null) && 
        (localJsonArray.size() > 0))
      {
        Bill localBill = (Bill)localJsonMapper.fromJson(localJsonArray.get(0), Bill.class);
        BillsClient localBillsClient = session;
        Object localObject = token;
        String str = contentId;
        
        // The same Bill instance is passed down the chain and filled in place.
        ScheduledPaymentsHandler localScheduledPaymentsHandler = new ScheduledPaymentsHandler(this, localBill);
        
        localBillsClient.config.getDomain();
        // The range starts at timestamp 0 and ends at DateTime.now().plusDays(10).getMillis(), so
        // everything scheduled up to that point is included.
        String epc = "/consumers/" + localBillsClient.authManager.getUserId() + "/scheduledPayments?startDate=0&endDate=" + DateTime.now().plusDays(10).getMillis();
        // contentId is handed to JsonResponseHandler as its key.
        localBillsClient.apiClient.executeFlaggedGet(localObject, localBillsClient.config.getApiUrl(), epc, true, new JsonResponseHandler(localBillsClient, localScheduledPaymentsHandler, str));
        return;
      }
    }
    callback.onError(paramInt, paramString1, paramString2);
  }
  
  @Override
  public final void onError(int paramInt, String paramString1, String paramString2)
  {
    if (paramInt == 401) {
      session.messageBus.post(new UnauthorizedEvent());
    } else {
      Logger.error("beginGetBill returned %d (%s): %s", new Object[] { Integer.valueOf(paramInt), paramString1, paramString2 });
      callback.onError(paramInt, paramString1, paramString2);
    }
  }
}
