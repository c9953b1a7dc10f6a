/*
 * Starts a three-step chain that builds one Bill. This handler parses the bill lookup reply,
 * ScheduledPaymentsHandler then adds scheduled payments, and BillPaymentsHandler adds payments and
 * delivers the finished Bill. The session, token and document id kept here are reused by the later
 * steps. The single ValueCallback here receives either the final Bill or the first error. A 401 at
 * any HTTP step is posted as UnauthorizedEvent and does not reach that callback.
 */
package unnamed;

import au.com.brasazo.models.Bill;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.joda.time.DateTime;

final class BillLookupHandler
  implements SuccessCallback
{
  final BillsClient session;
  final Object token;
  final String contentId;
  final ValueCallback callback;
  
  BillLookupHandler(BillsClient billsClient, Object requester, String documentId, ValueCallback billCallback)
  {
    session = billsClient;
    token = requester;
    contentId = documentId;
    callback = billCallback;
  }
  
  @Override
  public final void onSuccess(int statusCode, String statusMessage, String responseBody)
  {
    new JsonParser();JsonElement parsedBody = JsonParser.parseString(responseBody);
    Gson gson = new Gson();
    if ((parsedBody != null) && ((parsedBody instanceof JsonObject)) && 
      (parsedBody.getAsJsonObject().has("documents")))
    {
      JsonArray documents = parsedBody.getAsJsonObject().get("documents").getAsJsonArray();
      // Only the first entry of documents is used. A missing key, a non-object body or an empty
      // array ends the chain with onError carrying the success status. For example, a 200 with an
      // empty documents array reaches the caller as onError(200, ...).
      if ((documents != null) && 
        (documents.size() > 0))
      {
        Bill bill = (Bill)gson.fromJson(documents.get(0), Bill.class);
        BillsClient billsClient = session;
        Object requester = token;
        String documentId = contentId;
        
        ScheduledPaymentsHandler scheduledPaymentsHandler = new ScheduledPaymentsHandler(this, bill);
        
        billsClient.config.getDomain();
        // The range starts at timestamp 0 and ends at DateTime.now().plusDays(10).getMillis(), so
        // everything scheduled up to that point is included.
        String path = "/consumers/" + billsClient.authManager.getUserId() + "/scheduledPayments?startDate=0&endDate=" + DateTime.now().plusDays(10).getMillis();
        billsClient.apiClient.executeFlaggedGet(requester, billsClient.config.getApiUrl(), path, true, new JsonResponseHandler(billsClient, scheduledPaymentsHandler, documentId));
        return;
      }
    }
    callback.onError(statusCode, statusMessage, responseBody);
  }
  
  @Override
  public final void onError(int statusCode, String statusMessage, String responseBody)
  {
    if (statusCode == 401) {
      session.messageBus.post(new UnauthorizedEvent());
    } else {
      Logger.error("beginGetBill returned %d (%s): %s", new Object[] { Integer.valueOf(statusCode), statusMessage, responseBody });
      callback.onError(statusCode, statusMessage, responseBody);
    }
  }
}
