/*
 * Serves bills parsed from JSON files in the bills asset folder, behind an optional next BillApi.
 * fetchBills first reads every asset file into cache, then asks next; only when next is missing or
 * returns null does it deliver the cached bills that are not superseded. fetchBill never reads
 * assets, so it finds a bill only after fetchBills has run.
 */
package unnamed;

import android.app.Application;
import android.content.res.AssetManager;

import au.com.brasazo.models.Bill;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@Singleton
public class AssetBillSource implements BillApi {

    @Inject
    Application application;

    private static final Function<Bill, Boolean> activeFilter = new ActiveBillFilter();
    private KeyedStore<String, Bill> cache = KeyedStore.create();
    private KeyedStore<String, Bill> fallbackCache = KeyedStore.create();
    private static Function<Bill, List<Bill.BillScheduledPayment>> paymentsMapper = new ScheduledPaymentsMapper();

    public BillApi next;

    @Override
    public final Object fetchBills(Object contextId, int offset, int limit, final ListCallback<Bill> callback) {
        String[] names;

        // Sets the default time zone for the whole process to zero offset on each call, before any
        // bill is parsed, so it affects all later date handling, not just this class.
        TimeZone.setDefault(new SimpleTimeZone(0, "GMT"));

        try {
            names = application.getApplicationContext().getAssets().list("bills");
            for (String name : names) {
                // Each entry must contain .json; the id is the text before it, so a.json gives the
                // id a.
                String billId = name.substring(0, name.indexOf(".json"));
                loadBillFromAssets(billId);
            }
        }
        catch(IOException ex) {
            // Just don't load from assets.
        }

        // A non-null result from next is returned and the callback here is skipped, though the
        // assets were already read into cache above.
        if(next != null) {
            Object result = next.fetchBills(contextId, offset, limit, callback);
            if(result != null) {
                contextId = result;
                return contextId;
            }
        }

        // offset and limit reach only next; locally every cached bill with isSuperseded false is
        // delivered in one list.
        callback.onResponse(new ArrayList<Bill>(cache.keys().map(new KeyedStoreLookup(cache)).filter(activeFilter).toCollection()));

        return contextId;
    }

    @Override
    public final Object fetchBill(Object contextId, final String billId, final ValueCallback<Bill> callback) {
        if(next != null) {
            Object result = next.fetchBill(contextId, billId, callback);
            if(result != null) {
                contextId = result;
                return contextId;
            }
        }

        // fallbackCache is tried first; when it holds Nothing, cache answers, and an id never
        // loaded gives the callback null.
        Maybe<Bill> cached = fallbackCache.get(billId);
        
        if(cached instanceof Nothing) {
            callback.onResponse(cache.get(billId).orElse((Bill)null));
        } else {
            callback.onResponse(cached.get());
        }

        return contextId;
    }

    private Maybe<Bill> loadBillFromAssets(String billId) {
        InputStream stream = null;
        BufferedReader inputReader = null;
        StringBuilder builder;
        String jsonString;

        // Each id is read from assets at most once; later calls return the bill already in cache.
        if(cache.get(billId) instanceof Nothing) {
            AssetManager am = application.getApplicationContext().getAssets();
            builder = new StringBuilder();
            try {
                stream = am.open(String.format("bills/%s.json", billId));
                inputReader = new BufferedReader(new InputStreamReader(stream));

                jsonString = inputReader.readLine();
                while (jsonString != null) {
                    builder.append(jsonString);
                    jsonString = inputReader.readLine();
                }

                cache.set(billId, Bill.fromJson(builder.toString()));
            } catch(IOException ex) {
                // This RuntimeException escapes fetchBills, which catches only the IOException
                // from listing the folder.
                throw new RuntimeException(ex);
            } finally {
                try {
                    if(stream != null) {
                        stream.close();
                    }
                    if(inputReader != null) {
                        inputReader.close();
                    }
                } catch(IOException ex) {
                    // how unlikely.
                }
            }
        }

        return cache.get(billId);
    }
}
