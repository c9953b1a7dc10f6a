package unnamed;

import org.json.JSONException;

/**
 * Hands the body and the stored key to BillsClient.parseScheduledPayments and passes the result
 * on.
 */
final class JsonResponseHandler
  implements SuccessCallback
{
  final BillsClient session;
  final ListCallback callback;
  final String key;
  
  JsonResponseHandler(BillsClient paramBillsClient, ListCallback paramListCallback, String paramString)
  {
    session = paramBillsClient;
    callback = paramListCallback;
    key = paramString;
  }
  
  @Override
  public final void onSuccess(int paramInt, String paramString1, String paramString2)
  {
    try
    {
      callback.onResponse(BillsClient.parseScheduledPayments(paramString2, key));
    }
    catch (JSONException localJSONException)
    {
      // A parse failure is reported as 400, with the exception text and an empty third argument.
      callback.onError(400, localJSONException.toString(), "");
    }
  }
  
  @Override
  public final void onError(int paramInt, String paramString1, String paramString2)
  {
    if (paramInt == 401) {
      session.messageBus.post(new UnauthorizedEvent());
    } else {
      callback.onError(paramInt, paramString1, paramString2);
    }
  }
}
