package unnamed;

import au.com.brasazo.models.BillPayment;

import java.util.List;

/**
 * Last step of the chain. The completed Bill is delivered to the original callback only here,
 * after both lists have been appended.
 */
final class BillPaymentsHandler
  implements ListCallback<BillPayment>
{
  final ScheduledPaymentsHandler parent;
  
  BillPaymentsHandler(ScheduledPaymentsHandler paramScheduledPaymentsHandler)
  {
    parent = paramScheduledPaymentsHandler;
  }
  
  @Override
  public final void onResponse(List<BillPayment> paramList)
  {
    parent.bill.payments.addAll(paramList);
    parent.parent.callback.onResponse(parent.bill);
  }
  
  @Override
  public final void onError(int paramInt, String paramString1, String paramString2)
  {
    Logger.error("beginGetBillPayments returned %d (%s): %s", new Object[] { Integer.valueOf(paramInt), paramString1, paramString2 });
    parent.parent.callback.onError(paramInt, paramString1, paramString2);
  }
}
