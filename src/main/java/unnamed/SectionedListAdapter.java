/*
 * ListAdapter that also reports its sections, each section's item count and a view for each
 * section.
 */
package unnamed;

import android.view.View;
import android.widget.ListAdapter;

public interface SectionedListAdapter extends ListAdapter {

    int getSectionCount();

    int getSectionItemCount(int section);

    View getSectionView(int section, View convertView);

}
