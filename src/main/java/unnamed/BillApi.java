/*
 * Declares fetching one Bill by id and fetching a list of Bills selected by offset and limit.
 */
package unnamed;

import au.com.brasazo.models.Bill;

public interface BillApi {
    Object fetchBill(final Object reference, final String billId, final ValueCallback<Bill> valueCallback);

    Object fetchBills(final Object reference, final int offset, final int limit, final ListCallback<Bill> listCallback);
}
