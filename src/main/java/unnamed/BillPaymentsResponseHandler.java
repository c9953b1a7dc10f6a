/*
 * Parses a payments reply into BillPayment objects for a ListCallback; in the bill lookup chain
 * that callback is BillPaymentsHandler. A 401 is posted on the BillsClient's message bus and does
 * not reach the callback.
 */
package unnamed;

import au.com.brasazo.models.BillPayment;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;

final class BillPaymentsResponseHandler
  implements SuccessCallback
{
  final BillsClient session;
  final ListCallback callback;
  
  BillPaymentsResponseHandler(BillsClient billsClient, ListCallback paymentsCallback)
  {
    session = billsClient;
    callback = paymentsCallback;
  }
  
  @Override
  public final void onSuccess(int statusCode, String statusMessage, String responseBody)
  {
    new JsonParser();JsonElement parsedBody = JsonParser.parseString(responseBody);
    Gson gson = new Gson();
    ArrayList payments = new ArrayList();
    if ((parsedBody != null) && ((parsedBody instanceof JsonObject)) && (parsedBody.getAsJsonObject().has("payments")))
    {
      JsonElement paymentsElement = parsedBody.getAsJsonObject().get("payments");
      // A payments value that is not an array is treated like a missing key and gives an empty
      // list, not an error.
      JsonArray paymentsArray = paymentsElement.isJsonArray() ? paymentsElement.getAsJsonArray() : null;
      if (paymentsArray != null) {
        Iterator paymentIterator = paymentsArray.iterator();
        while (paymentIterator.hasNext()) {
          BillPayment payment = (BillPayment)gson.fromJson((JsonElement)paymentIterator.next(), BillPayment.class);
          // Gson maps a JSON null element to null, so such entries are dropped rather than added.
          if (payment != null) {
            payments.add(payment);
          }
        }
      }
    }
    callback.onResponse(payments);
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
