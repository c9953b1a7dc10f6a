/*
 * Predicate over bills: apply returns true exactly when isSuperseded is false.
 */
package unnamed;

import au.com.brasazo.models.Bill;

final class ActiveBillFilter implements Function {
    ActiveBillFilter() {
    }

    @Override
    public final Object apply(final Object o) {
        return !((Bill) o).isSuperseded;
    }
}
