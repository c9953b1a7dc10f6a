package unnamed;

import au.com.brasazo.models.BillPayment;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Maps the "payments" array to BillPayment objects. A body that is null, is not an object or lacks
 * the key gives an empty list, not an error.
 */
final class BillPaymentsResponseHandler
  implements SuccessCallback
{
  final BillsClient session;
  final ListCallback callback;
  
  BillPaymentsResponseHandler(BillsClient paramBillsClient, ListCallback paramListCallback)
  {
    session = paramBillsClient;
    callback = paramListCallback;
  }
  
  @Override
  public final void onSuccess(int paramInt, String paramString1, String paramString2)
  {
    new dao();daj localJsonElement = dao.a(paramString2);
    czz localJsonMapper = new czz();
    ArrayList localArrayList = new ArrayList();
    if ((localJsonElement != null) && ((localJsonElement instanceof dam)) && (localJsonElement.h().a("payments")))
    {
      dah localJsonArray = localJsonElement.h().b("payments").i();
      if (localJsonArray != null) {
        Iterator localIterator = localJsonArray.iterator();
        while (localIterator.hasNext()) {
          BillPayment localBillPayment = (BillPayment)localJsonMapper.a((daj)localIterator.next(), BillPayment.class);
          // Entries the mapper returns as null are dropped, so the list can be shorter than the
          // array.
          if (localBillPayment != null) {
            localArrayList.add(localBillPayment);
          }
        }
      }
    }
    callback.onResponse(localArrayList);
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
