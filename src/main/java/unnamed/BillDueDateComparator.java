/*
 * Orders bills by due date, earliest first, and places bills with no due date, and null entries,
 * ahead of dated ones. Between two undated bills, payable ones come first. Both arguments are cast
 * to Bill without a check, so anything other than a bill or null throws.
 */
package unnamed;

import au.com.brasazo.models.Bill;

import java.io.Serializable;
import java.util.Comparator;

public final class BillDueDateComparator implements Serializable, Comparator {
    @Override
    public final int compare(final Object o, final Object o2) {
        final Bill bill = (Bill) o;
        final Bill bill2 = (Bill) o2;
        // Two null arguments skip every branch and compare as equal.
        if (bill != null || bill2 != null) {
            // Bills without a due date: payable ones come first
            if (bill != null && bill.getDueDate() == null && bill2 != null && bill2.getDueDate() == null) {
                if (!bill.payable && bill2.payable) {
                    return 1;
                }
                if (bill.payable && !bill2.payable) {
                    return -1;
                }
                if (bill.payable == bill2.payable) {
                    return 0;
                }
            } else {
                // A null or undated first bill sorts ahead, e.g. an undated bill compared with one
                // that has a due date returns -1.
                if (bill == null || bill.getDueDate() == null) {
                    return -1;
                }
                if (bill2 == null || bill2.getDueDate() == null) {
                    return 1;
                }
                return bill.getDueDate().compareTo(bill2.getDueDate());
            }
        }
        return 0;
    }
}
