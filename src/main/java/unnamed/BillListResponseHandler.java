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

/**
 * Reads a bills list response body and gives every Bill to the list callback. A 401 goes to the
 * message bus instead of the callback.
 */
final class BillListResponseHandler
  implements SuccessCallback
{
  final BillsClient session;
  final ListCallback callback;
  
  BillListResponseHandler(BillsClient paramBillsClient, ListCallback paramListCallback)
  {
    session = paramBillsClient;
    callback = paramListCallback;
  }
  
  @Override
  public final void onSuccess(int paramInt, String paramString1, String paramString2)
  {
    InputStream localInputStream = null;
    Gson localJsonMapper = new Gson();
    ArrayList localArrayList = new ArrayList();
    JsonReader localJsonReader = null;
    try
    {
      // The body string is turned back into UTF-8 bytes so that it can be read as a stream.
      localInputStream = new BufferedInputStream(new ByteArrayInputStream(paramString2.getBytes("UTF-8")));
      localJsonReader = new JsonReader(new InputStreamReader(localInputStream));
      localJsonReader.beginObject();
      localJsonReader.nextName();
      localJsonReader.beginArray();
      // Each element is mapped to a Bill while hasNext() returns true. An empty array still gives an
      // empty list, which is delivered as success.
      while (localJsonReader.hasNext()) {
        localArrayList.add((Bill)localJsonMapper.fromJson(localJsonReader, Bill.class));
      }
      localJsonReader.endArray();
      localJsonReader.nextName();
      localJsonReader.skipValue();
      localJsonReader.nextName();
      localJsonReader.skipValue();
      localJsonReader.nextName();
      localJsonReader.skipValue();
      localJsonReader.endObject();
      session.config.getDomain();
      // message is built but never logged
      new StringBuilder("Got ").append(localArrayList.size()).append(" bills.");
      // This line runs only if every reader call above succeeded. An IOException from any of them,
      // including the calls after the loop, means no list is delivered and onError(500) is called
      // instead.
      callback.onResponse(localArrayList);
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      localUnsupportedEncodingException.printStackTrace();
    }
    catch (IOException localIOException)
    {
      callback.onError(500, "Error reading bills list: " + localIOException.getMessage(), "");
    }
    finally
    {
      // The reader is closed before the stream under it. Close failures are ignored, so they
      // cannot replace the outcome already reported.
      try
      {
        if (localJsonReader != null) {
          localJsonReader.close();
        }
        if (localInputStream != null) {
          localInputStream.close();
        }
      }
      catch (IOException localIOException1) {}
    }
  }
  
  @Override
  public final void onError(int paramInt, String paramString1, String paramString2)
  {
    // On a 401 only the UnauthorizedEvent is posted; the callback is never told.
    if (paramInt == 401) {
      session.messageBus.post(new UnauthorizedEvent());
    } else {
      callback.onError(paramInt, paramString1, paramString2);
    }
  }
}
