package unnamed;

import au.com.brasazo.models.Bill;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Second step of the chain. It stores the scheduled payments on the Bill and then requests the
 * Bill's payments. From here on, errors go to the original ValueCallback.
 */
final class ScheduledPaymentsHandler
  implements ListCallback<Bill.BillScheduledPayment>
{
  final BillLookupHandler parent;
  final Bill bill;
  
  ScheduledPaymentsHandler(BillLookupHandler paramBillLookupHandler, Bill paramBill)
  {
    parent = paramBillLookupHandler;
    bill = paramBill;
  }
  
  @Override
  public final void onResponse(List<Bill.BillScheduledPayment> paramList)
  {
    // This appends rather than replaces, so running the chain twice on one Bill would duplicate
    // the entries.
    bill.scheduledPayments.addAll(paramList);
    
    BillsClient localBillsClient = parent.session;
    Object localObject = parent.token;
    String str3 = parent.contentId;
    
    BillPaymentsHandler localBillPaymentsHandler = new BillPaymentsHandler(this);
    
    localBillsClient.config.getDomain();
    long l = DateTime.now().plusDays(1).getMillis();
    // Requests a single page of up to 1000 payments, limited to this content id and ending at
    // now().plus(1).
    localBillsClient.apiClient.executeFlaggedGet(localObject, localBillsClient.config.getApiUrl(), "/consumers/" + localBillsClient.authManager.getUserId() + "/payments?pageNumber=1&pageSize=1000&startDate=0&endDate=" + l + "&mailBoxContentId=" + str3, true, new BillPaymentsResponseHandler(localBillsClient, localBillPaymentsHandler));
  }
  
  @Override
  public final void onError(int paramInt, String paramString1, String paramString2)
  {
    Logger.error("beginGetBillScheduledPayments returned %d (%s): %s", new Object[] { Integer.valueOf(paramInt), paramString1, paramString2 });
    parent.callback.onError(paramInt, paramString1, paramString2);
  }
}
