package unnamed;

import au.com.brasazo.models.Bill;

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
    new dao();daj localJsonElement = dao.a(paramString2);
    czz localJsonMapper = new czz();
    // The body must be an object that holds "documents". Only element 0 is used; any later entries
    // are ignored.
    if ((localJsonElement != null) && ((localJsonElement instanceof dam)) && 
      (localJsonElement.h().a("documents")))
    {
      dah localJsonArray = localJsonElement.h().b("documents").i();
      if ((localJsonArray != null) && 
        (localJsonArray.a() > 0))
      {
        Bill localBill = (Bill)localJsonMapper.a(localJsonArray.a(0), Bill.class);
        BillsClient localBillsClient = session;
        Object localObject = token;
        String str = contentId;
        
        // The same Bill instance is passed down the chain and filled in place.
        ScheduledPaymentsHandler localScheduledPaymentsHandler = new ScheduledPaymentsHandler(this, localBill);
        
        localBillsClient.config.getUserId();
        // The range starts at timestamp 0 and ends at CalendarDate.now().plus(10).timestamp, so
        // everything scheduled up to that point is included.
        String epc = "/consumers/" + localBillsClient.authManager.getUserId() + "/scheduledPayments?startDate=0&endDate=" + CalendarDate.now().plus(10).timestamp;
        // contentId is handed to JsonResponseHandler as its key.
        localBillsClient.apiClient.executeFlaggedGet(localObject, localBillsClient.config.getSessionId(), epc, true, new JsonResponseHandler(localBillsClient, localScheduledPaymentsHandler, str));
      }
    }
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
