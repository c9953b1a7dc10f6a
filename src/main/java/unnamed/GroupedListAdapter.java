/*
 * List adapter that also gives each position a group key and supplies one header view for group
 * sections.
 */
package unnamed;

import android.view.View;
import android.widget.ListAdapter;

public interface GroupedListAdapter extends ListAdapter {

	public abstract long getGroupKey(int position);
	public abstract View getHeaderView();

}
