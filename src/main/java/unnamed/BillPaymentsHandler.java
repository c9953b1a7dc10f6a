/*
 * Final step of the bill lookup chain. It appends the fetched payments to the Bill held by
 * ScheduledPaymentsHandler and delivers that Bill to the BillLookupHandler's callback. On failure
 * it logs the error and forwards it to that same callback.
 */
package unnamed;

import au.com.brasazo.models.BillPayment;

import java.util.List;

final class BillPaymentsHandler
  implements ListCallback<BillPayment>
{
  final ScheduledPaymentsHandler parent;
  
  BillPaymentsHandler(ScheduledPaymentsHandler scheduledPaymentsHandler)
  {
    parent = scheduledPaymentsHandler;
  }
  
  @Override
  public final void onResponse(List<BillPayment> payments)
  {
    parent.bill.payments.addAll(payments);
    parent.parent.callback.onResponse(parent.bill);
  }
  
  @Override
  public final void onError(int statusCode, String statusMessage, String responseBody)
  {
    Logger.error("beginGetBillPayments returned %d (%s): %s", new Object[] { Integer.valueOf(statusCode), statusMessage, responseBody });
    parent.parent.callback.onError(statusCode, statusMessage, responseBody);
  }
}
