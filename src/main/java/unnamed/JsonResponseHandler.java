/*
 * Handles the scheduled-payments reply in the bill lookup chain.
 * BillsClient.parseScheduledPayments turns the body into a list, using the document id as key, and
 * the list goes to ScheduledPaymentsHandler. Parse failures become status 400 with the exception
 * text; a 401 is posted on the message bus.
 */
package unnamed;

import org.json.JSONException;

final class JsonResponseHandler
  implements SuccessCallback
{
  final BillsClient session;
  final ListCallback callback;
  final String key;
  
  JsonResponseHandler(BillsClient billsClient, ListCallback scheduledPaymentsCallback, String documentId)
  {
    session = billsClient;
    callback = scheduledPaymentsCallback;
    key = documentId;
  }
  
  @Override
  public final void onSuccess(int statusCode, String statusMessage, String responseBody)
  {
    try
    {
      callback.onResponse(BillsClient.parseScheduledPayments(responseBody, key));
    }
    catch (JSONException parseException)
    {
      callback.onError(400, parseException.toString(), "");
    }
  }
  
  @Override
  public final void onError(int statusCode, String statusMessage, String responseBody)
  {
    if (statusCode == 401) {
      session.messageBus.post(new UnauthorizedEvent());
    } else {
      callback.onError(statusCode, statusMessage, responseBody);
    }
  }
}
