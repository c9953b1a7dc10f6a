/*
 * Keeps GroupedAdapterWrapper's group table in step with its source by regrouping on every change
 * or invalidation.
 */
package unnamed;

import android.database.DataSetObserver;

final class GroupObserver extends DataSetObserver {
	/**
	 * The adapter whose groups are rebuilt on changes.
	 */
	final GroupedAdapterWrapper owner;
	
	private GroupObserver(GroupedAdapterWrapper owner) {
		this.owner = owner;
	}

	GroupObserver(GroupedAdapterWrapper owner, byte ignore) {
		this(owner);
	}

	@Override
	public final void onChanged() {
		// The table is rebuilt before notifying, so observers that read section counts see the new
		// grouping.
		this.owner.groups = GroupedAdapterWrapper.groupItems(this.owner.source);
		this.owner.notifyDataSetChanged();
	}

	@Override
	public final void onInvalidated() {
		this.owner.groups = GroupedAdapterWrapper.groupItems(this.owner.source);
		this.owner.notifyDataSetInvalidated();
	}
}
