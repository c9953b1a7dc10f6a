/*
 * Orders bundled services by ascending position for BrandServiceConnectionAdapter's in-place sort.
 */
package unnamed;

import au.com.brasazo.models.BrandServiceConnection;

import java.util.Comparator;

final class BundledServiceComparator implements Comparator<BrandServiceConnection.Connection.BundledService> {

    final BrandServiceConnectionAdapter adapter;

    BundledServiceComparator(final BrandServiceConnectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(final BrandServiceConnection.Connection.BundledService lhs, final BrandServiceConnection.Connection.BundledService rhs) {
        // Positions 2 and 5 give -3, so 2 sorts first; position must be non-null to unbox.
        return lhs.position.intValue() - rhs.position.intValue();
    }
}
