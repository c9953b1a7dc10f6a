/*
 * Streams a bills-list reply into Bill objects with Gson's JsonReader and passes the list to a
 * ListCallback. The reader walks a fixed shape token by token, so the order of its calls must
 * match the order of members in the body. Read errors reach the callback as status 500. A 401 is
 * posted on the BillsClient's message bus, and other HTTP errors are forwarded unchanged.
 */
package unnamed;

import au.com.brasazo.models.Bill;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

final class BillListResponseHandler
  implements SuccessCallback
{
  final BillsClient session;
  final ListCallback callback;
  
  BillListResponseHandler(BillsClient billsClient, ListCallback billsCallback)
  {
    session = billsClient;
    callback = billsCallback;
  }
  
  @Override
  public final void onSuccess(int statusCode, String statusMessage, String responseBody)
  {
    InputStream bodyStream = null;
    Gson gson = new Gson();
    ArrayList bills = new ArrayList();
    JsonReader reader = null;
    try
    {
      bodyStream = new BufferedInputStream(new ByteArrayInputStream(responseBody.getBytes("UTF-8")));
      reader = new JsonReader(new InputStreamReader(bodyStream));
      // The shape is fixed: an object whose first member holds the bills array, followed by
      // exactly three more members whose values are skipped. Member names are never checked, so a
      // reordered or longer body makes the reader throw.
      reader.beginObject();
      reader.nextName();
      reader.beginArray();
      // Each element is mapped to a Bill while hasNext() returns true. An empty array still gives an
      // empty list, which is delivered as success.
      while (reader.hasNext()) {
        bills.add((Bill)gson.fromJson(reader, Bill.class));
      }
      reader.endArray();
      reader.nextName();
      reader.skipValue();
      reader.nextName();
      reader.skipValue();
      reader.nextName();
      reader.skipValue();
      reader.endObject();
      session.config.getDomain();
      // message is built but never logged
      new StringBuilder("Got ").append(bills.size()).append(" bills.");
      callback.onResponse(bills);
    }
    catch (UnsupportedEncodingException encodingException)
    {
      encodingException.printStackTrace();
    }
    catch (IOException readException)
    {
      // Only an IOException becomes a callback error, which includes malformed JSON reported by
      // JsonReader. It is sent with status 500 and an empty body.
      callback.onError(500, "Error reading bills list: " + readException.getMessage(), "");
    }
    finally
    {
      try
      {
        // Closing runs on every path. Failures while closing are ignored, so they cannot replace
        // the outcome already delivered.
        if (reader != null) {
          reader.close();
        }
        if (bodyStream != null) {
          bodyStream.close();
        }
      }
      catch (IOException closeException) {}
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
