/*
 * Presents a GroupedListAdapter as a sectioned adapter. Item, view and id calls pass straight
 * through to the source. Sections come from a Group table built by scanning each position's group
 * key. A GroupObserver registered in the constructor rebuilds that table whenever the source
 * reports a change.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GroupedAdapterWrapper extends BaseAdapter implements SectionedListAdapter {

	GroupedListAdapter source;
	Group[] groups;

	public GroupedAdapterWrapper(GroupedListAdapter source) {
		this.source = source;
		this.source.registerDataSetObserver(new GroupObserver(this, (byte) 0));
		this.groups = groupItems(source);
	}

	@Override
	public final int getCount() {
		return this.source.getCount();
	}

	/**
	 * The section must be below getSectionCount(), or the array access throws.
	 */
	@Override
	public final int getSectionItemCount(int section) {
		return this.groups[section].count;
	}

	@Override
	public final View getSectionView(int section, View convertView) {
		// Every section returns the source's single header view; the section index and convertView
		// are not used.
		return this.source.getHeaderView();
	}

	@Override
	public final Object getItem(int position) {
		return this.source.getItem(position);
	}

	@Override
	public final long getItemId(int position) {
		return this.source.getItemId(position);
	}

	@Override
	public final int getItemViewType(int position) {
		return this.source.getItemViewType(position);
	}

	@Override
	public final int getSectionCount() {
		return this.groups.length;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		return this.source.getView(position, convertView, parent);
	}

	@Override
	public final int getViewTypeCount() {
		return this.source.getViewTypeCount();
	}

	@Override
	public final boolean hasStableIds() {
		return this.source.hasStableIds();
	}

	/**
	 * Groups appear in order of each key's first appearance, and equal keys need not be adjacent.
	 * For example, keys A, B, A give two groups: A with count 2 starting at 0, and B with count 1
	 * starting at 1. An empty source yields an empty array. The loop calls getCount() on each
	 * pass, so it runs to the current size.
	 */
	protected static Group[] groupItems(GroupedListAdapter source) {
		Map<Long, Group> groups = new HashMap<Long, Group>();

		List<Group> grouped = new ArrayList<Group>();
		for (int i = 0; i < source.getCount(); i++) {
			long groupId = source.getGroupKey(i);

			Group g = groups.get(groupId);

			if (g == null) {
				// Group missing, add new one
				g = new Group(i);
				grouped.add(g);
			}

			g.count += 1;
			groups.put(groupId, g);
		}

		Group[] groupArray = new Group[grouped.size()];
		return grouped.toArray(groupArray);
	}

}
