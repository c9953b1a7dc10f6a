/*
 * Second step of the bill lookup chain. It adds the scheduled payments to the Bill from the first
 * document, then requests that bill's payments and lets BillPaymentsHandler finish. Errors are
 * logged and go to the BillLookupHandler's callback.
 */
package unnamed;

import au.com.brasazo.models.Bill;

import java.util.List;

import org.joda.time.DateTime;

final class ScheduledPaymentsHandler
  implements ListCallback<Bill.BillScheduledPayment>
{
  final BillLookupHandler parent;
  final Bill bill;
  
  ScheduledPaymentsHandler(BillLookupHandler lookupHandler, Bill targetBill)
  {
    parent = lookupHandler;
    bill = targetBill;
  }
  
  @Override
  public final void onResponse(List<Bill.BillScheduledPayment> scheduledPayments)
  {
    bill.scheduledPayments.addAll(scheduledPayments);
    
    BillsClient billsClient = parent.session;
    Object requester = parent.token;
    String documentId = parent.contentId;
    
    BillPaymentsHandler billPaymentsHandler = new BillPaymentsHandler(this);
    
    billsClient.config.getDomain();
    // Payments are read from timestamp 0 up to one day ahead, at most 1000 on page 1, filtered by
    // mailBoxContentId set to the document id. For example, if now is 1,000,000 ms, endDate is
    // 87,400,000.
    long endDate = DateTime.now().plusDays(1).getMillis();
    billsClient.apiClient.executeFlaggedGet(requester, billsClient.config.getApiUrl(), "/consumers/" + billsClient.authManager.getUserId() + "/payments?pageNumber=1&pageSize=1000&startDate=0&endDate=" + endDate + "&mailBoxContentId=" + documentId, true, new BillPaymentsResponseHandler(billsClient, billPaymentsHandler));
  }
  
  @Override
  public final void onError(int statusCode, String statusMessage, String responseBody)
  {
    Logger.error("beginGetBillScheduledPayments returned %d (%s): %s", new Object[] { Integer.valueOf(statusCode), statusMessage, responseBody });
    parent.callback.onError(statusCode, statusMessage, responseBody);
  }
}
