package unnamed;

import android.view.View;

import au.com.brasazo.ui.views.LinearListView;

/**
 * Callback LinearListItemClickListener invokes with the list, the tapped row view, its position
 * and the adapter's item id.
 */
public interface OnLinearItemClickListener
{

	void onItemClick(final LinearListView parent, final View view, final int position, long id);
}
