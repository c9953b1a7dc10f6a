/*
 * Wraps a ListAdapter as a SectionedListAdapter with no sections. It forwards item calls and
 * relays the inner adapter's data events through an AdapterObserver until detach() unhooks it.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public class ListAdapterWrapper extends BaseAdapter implements SectionedListAdapter {

	public ListAdapter adapter;
	/**
	 * A field initializer runs before the constructor body, so the observer already exists when it
	 * is registered.
	 */
	private DataSetObserver observer = new AdapterObserver(this);
	
	public ListAdapterWrapper(ListAdapter adapter) {
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
	}

	@Override
	public int getCount() {
		// Only getCount and getItem allow a null adapter, treating it as empty. The other
		// forwarding methods need a non-null adapter.
		return (adapter == null ? 0 : adapter.getCount());
	}

	@Override
	public int getSectionItemCount(int section) {
		// With no sections, section counts are 0 and section views are null.
		return 0;
	}

	@Override
	public View getSectionView(int section, View convertView) {
		return null;
	}

	@Override
	public Object getItem(int position) {
		return (adapter == null ? null : adapter.getItem(position));
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}

	@Override
	public int getSectionCount() {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return adapter.getView(position, convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount();
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}
	
	/**
	 * The observer is unregistered before the reference is dropped, so the old adapter stops
	 * calling back. Afterwards getCount reports 0.
	 */
	public void detach() {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = null;
	}

}
