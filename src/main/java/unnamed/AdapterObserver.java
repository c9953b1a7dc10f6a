/*
 * Relays change and invalidation events from a wrapped adapter to the ListAdapterWrapper, so views
 * bound to the wrapper refresh whenever the inner data does.
 */
package unnamed;

import android.database.DataSetObserver;

final class AdapterObserver extends DataSetObserver {
	/**
	 * The adapter that is notified of changes.
	 */
	final ListAdapterWrapper wrapper;

	AdapterObserver(ListAdapterWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public final void onChanged() {
		this.wrapper.notifyDataSetChanged();
	}

	@Override
	public final void onInvalidated() {
		this.wrapper.notifyDataSetInvalidated();
	}
}
