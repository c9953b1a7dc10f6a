package unnamed;

import au.com.brasazo.models.Bill;

public interface BillApi {
    /**
     * A single bill comes through ValueCallback and lists through ListCallback.
     */
    Object fetchBill(final Object reference, final String str, final ValueCallback<Bill> valueCallback);

    Object fetchBills(final Object reference, final int i, final int i2, final ListCallback<Bill> listCallback);
}
