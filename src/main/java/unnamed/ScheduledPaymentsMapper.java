/*
 * Maps a Bill to its scheduledPayments field; any non-Bill input throws ClassCastException.
 */
package unnamed;

import au.com.brasazo.models.Bill;

final class ScheduledPaymentsMapper implements Function {
    ScheduledPaymentsMapper() {
    }

    @Override
    public final Object apply(final Object o) {
        return ((Bill) o).scheduledPayments;
    }
}
