/*
 * Narrows the bill adapter's list to bills whose brand name equals the typed text, running on the
 * Filter's worker thread and publishing on the UI thread. The first run snapshots the adapter's
 * bills into filteredBills as the unfiltered master. Each later run filters from that master, so
 * clearing or changing the text restores bills. The adapter's add and clear calls write to the
 * same master under the shared lock.
 */
package unnamed;

import android.widget.Filter;

import au.com.brasazo.models.Bill;

import java.util.ArrayList;

public final class BillFilter extends Filter
{
	final BillViewAdapter adapter;
	
	public BillFilter(BillViewAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected Filter.FilterResults performFiltering( CharSequence constraint )
	{
		final Filter.FilterResults result = new Filter.FilterResults();

		// Without this snapshot, a second filter would only narrow the already-narrowed list and
		// could never widen it again.
		if( adapter.filteredBills == null ) {
			synchronized( adapter.lock ) {
				adapter.filteredBills = new ArrayList<Bill>( adapter.bills );
			}
		}

		if (constraint != null && constraint.length() != 0) {
			final String filterString = constraint.toString().toLowerCase();
			ArrayList<Bill> values;
			synchronized (adapter.lock) {
				values = new ArrayList<Bill>(adapter.filteredBills);
			}

			final int            count = values.size();
			final ArrayList<Bill> newValues = new ArrayList<Bill>();

			for( int index = 0; index < count; index++ ) {
				final Bill item = values.get( index );
				// The match is on the whole name, ignoring case: "gas" keeps a bill branded "GAS"
				// but drops one branded "Gas Plus". Null bills and blank brand names never match.
				if( ( item != null ) && ( !StringUtils.isEmpty( item.brandName ) ) && ( item.brandName.toLowerCase().equalsIgnoreCase( filterString ) ) ) {
					newValues.add( item );
				}
			}

			result.values = newValues;
			result.count  = newValues.size();
		} else {
			// add all filtered values back
			ArrayList<Bill> values;
			synchronized (adapter.lock) {
				values = new ArrayList<Bill>(adapter.filteredBills);
			}

			result.values = values;
			result.count  = values.size();
		}

		return( result );
	}

	@Override
	protected void publishResults( CharSequence constraint, Filter.FilterResults results )
	{
		// noinspection unchecked
		if( ( results != null ) && ( results.values instanceof ArrayList ) ) {
			// The published list replaces the displayed bills, while filteredBills keeps the full
			// set.
			adapter.bills = (ArrayList<Bill>)results.values;
		}

		// An empty result invalidates the list instead of just refreshing it.
		if( ( results != null ) && ( results.count > 0 ) ) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}
}
