/*
 * Builds one child view per adapter item inside this IcsLinearLayout subclass, with no scrolling
 * and no view recycling. setAdapter moves dataObserver from the old adapter to the new one and
 * calls rebuildViews. rebuildViews clears all children, switches between this view and an optional
 * empty view, and re-creates every row from getView. Enabled rows get a
 * LinearListItemClickListener that carries their index. The static accessors let code outside the
 * class reach the adapter, the click listener and the private rebuild step.
 */
package au.com.brasazo.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import au.com.brasazo.ui.views.internal.IcsLinearLayout;

import unnamed.LinearListDataObserver;
import unnamed.LinearListItemClickListener;
import unnamed.OnLinearItemClickListener;

public class LinearListView extends IcsLinearLayout {

	/**
	 * The constructor reads these attributes by position: index 0 is android.R.attr.entries and
	 * index 1 is the second entry.
	 */
	private static final int[] attrs = new int[] {
		android.R.attr.entries,
		2130771972
	};

	private ListAdapter adapter;

	private boolean allItemsEnabled;

	private OnLinearItemClickListener itemClickListener;

	/**
	 * One observer instance per view; setAdapter registers it with whichever adapter is current
	 * and unregisters it from the previous one.
	 */
	private DataSetObserver dataObserver = new LinearListDataObserver(this);

	private View emptyView;

	public static void refreshViews(final LinearListView linearListView) {
		linearListView.rebuildViews();
	}

	public static OnLinearItemClickListener getItemClickListener(final LinearListView linearListView) {
		return linearListView.itemClickListener;
	}

	public static ListAdapter getAdapter(final LinearListView linearListView) {
		return linearListView.adapter;
	}

	public LinearListView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		TypedArray styledAttributes = context.obtainStyledAttributes(attributeSet, attrs);
		// A zero result, including an absent attribute, keeps the divider thickness inherited from
		// the parent.
		int dimensionPixelSize = styledAttributes.getDimensionPixelSize(1, 0);
		if (dimensionPixelSize != 0) {
			setDividerThickness(dimensionPixelSize);
		}
		CharSequence[] textArray = styledAttributes.getTextArray(0);
		if (textArray != null) {
			// Each entries string becomes one row built from simple_list_item_1.
			setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1, textArray));
		}
		styledAttributes.recycle();
	}

	public LinearListView(Context context) {
		this(context, null);
	}

	@Override
	public void setOrientation(int orientation) {
		// Swap the divider sizes so the thickness follows the new orientation.
		if (orientation != getOrientation()) {
			int num = dividerHeight;
			dividerHeight = dividerWidth;
			dividerWidth = num;
		}
		super.setOrientation(orientation);
	}

	public void setDividerThickness(int thickness) {
		// 1 is LinearLayout.VERTICAL, so vertical lists set the inherited dividerHeight and
		// horizontal ones set dividerWidth.
		if (getOrientation() == 1) {
			dividerHeight = thickness;
		} else {
			dividerWidth = thickness;
		}
		requestLayout();
	}

	public void setAdapter(ListAdapter listAdapter) {
		// Unregistering first stops changes in the old adapter from rebuilding this view.
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = listAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
			// Cached only here; while it is true, rebuildViews skips the per-item isEnabled check
			// even if the adapter later changes which items are enabled.
			allItemsEnabled = adapter.areAllItemsEnabled();
		}
		rebuildViews();
	}

	public void setOnItemClickListener(OnLinearItemClickListener onItemClickListener) {
		itemClickListener = onItemClickListener;
	}

	public void setEmptyView(View empty) {
		emptyView = empty;
		ListAdapter listAdapter = adapter;
		// A null adapter counts as empty.
		if (listAdapter == null || listAdapter.isEmpty()) {
			updateEmptyState(true);
		} else {
			updateEmptyState(false);
		}
	}

	private void updateEmptyState(boolean isEmpty) {
		if (isEmpty) {
			if (emptyView != null) {
				// 0 is VISIBLE and 8 is GONE, so the empty view takes this list's place. With no
				// empty view, the list stays visible but has no rows.
				emptyView.setVisibility(0);
				setVisibility(8);
			} else {
				setVisibility(0);
			}
		} else {
			if (emptyView != null) {
				emptyView.setVisibility(8);
			}
			setVisibility(0);
		}
	}

	private void rebuildViews() {
		// All rows are discarded and re-created from getView with a null convertView, so each
		// rebuild makes one new view per item: three items give three new views.
		removeAllViews();
		ListAdapter listAdapter = adapter;
		updateEmptyState(listAdapter == null || listAdapter.isEmpty());
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View view = adapter.getView(i, null, this);
				// Disabled items get no click listener, so tapping them does nothing here.
				if (allItemsEnabled || adapter.isEnabled(i)) {
					view.setOnClickListener(new LinearListItemClickListener(this, i));
				}
				if (view.getLayoutParams() == null) {
					// -1 and -2 mean MATCH_PARENT width and WRAP_CONTENT height; params the
					// adapter already set are kept.
					view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
				}
				addView(view);
			}
		}
	}
}
