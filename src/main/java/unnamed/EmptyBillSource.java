/*
 * BillApi with no bills: fetchBills always delivers an empty list, while fetchBill returns
 * contextId without calling the callback at all.
 */
package unnamed;

import au.com.brasazo.models.Bill;

import java.util.ArrayList;

public class EmptyBillSource implements BillApi {
    @Override
    public final Object fetchBills(Object contextId, int offset, int limit, ListCallback<Bill> callback) {
        callback.onResponse(new ArrayList<Bill>());
        return contextId;
    }

    @Override
    public final Object fetchBill(Object contextId, String billId, ValueCallback<Bill> callback) {
        return contextId;
    }
}
