package unnamed;

import au.com.brasazo.models.BillPayment;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
    new JsonParser();JsonElement localJsonElement = JsonParser.parseString(paramString2);
    Gson localJsonMapper = new Gson();
    ArrayList localArrayList = new ArrayList();
    if ((localJsonElement != null) && ((localJsonElement instanceof JsonObject)) && (localJsonElement.getAsJsonObject().has("payments")))
    {
      JsonElement localPaymentsElement = localJsonElement.getAsJsonObject().get("payments");
      JsonArray localJsonArray = localPaymentsElement.isJsonArray() ? localPaymentsElement.getAsJsonArray() : null;
      if (localJsonArray != null) {
        Iterator localIterator = localJsonArray.iterator();
        while (localIterator.hasNext()) {
          BillPayment localBillPayment = (BillPayment)localJsonMapper.fromJson((JsonElement)localIterator.next(), BillPayment.class);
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
