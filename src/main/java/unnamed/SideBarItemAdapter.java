/*
 * Renders side bar items in a list, inflating one of two row layouts by display type and reusing
 * rows through a view holder kept in the view's tag. Active items get their active icon, the
 * selector background and a hidden divider. Other items get the normal icon, no background and a
 * visible divider.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.brasazo.R;
import au.com.brasazo.models.SideBarItem;

import java.util.List;

public final class SideBarItemAdapter extends ArrayAdapter<SideBarItem> {
    private final LayoutInflater inflater;
    public Runnable refreshCallback;

    public SideBarItemAdapter(Context context, List<SideBarItem> list) {
        super(context, android.R.layout.simple_list_item_1, list);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        SideBarItem sideBarItem = (SideBarItem) getItem(i);
        SideBarItemViewHolder sideBarItemViewHolder;
        // ListView recycles a row only for the same view type, so a reused row already has the
        // layout matching this item's display type.
        if (view == null) {
            sideBarItemViewHolder = new SideBarItemViewHolder();
            if (sideBarItem.getDisplayType() == 2) {
                view = this.inflater.inflate(R.layout.sidebar_list_item, null);
            } else {
                view = this.inflater.inflate(R.layout.sidebar_list_item2, null);
            }
            sideBarItemViewHolder.icon = (ImageView) view.findViewById(R.id.icon);
            sideBarItemViewHolder.title = (TextView) view.findViewById(R.id.name);
            sideBarItemViewHolder.divider = view.findViewById(R.id.divider);
            view.setTag(sideBarItemViewHolder);
        } else {
            sideBarItemViewHolder = (SideBarItemViewHolder) view.getTag();
        }
        // Icon and title are skipped when the inflated layout lacks those views, but the divider
        // is used unchecked, so both layouts need a divider view.
        if (sideBarItemViewHolder.icon != null) {
            sideBarItemViewHolder.icon.setImageResource(sideBarItem.isActive() ? sideBarItem.getActiveIcon() : sideBarItem.getIcon());
        }
        if (sideBarItemViewHolder.title != null) {
            sideBarItemViewHolder.title.setText(sideBarItem.getDisplayText());
        }
        if (sideBarItem.isActive()) {
            view.setBackgroundResource(R.drawable.main_menu_side_bar_app_selector);
            // 8 is View.GONE, and the 0 passed below is View.VISIBLE.
            sideBarItemViewHolder.divider.setVisibility(8);
        } else {
            view.setBackgroundResource(0);
            sideBarItemViewHolder.divider.setVisibility(0);
        }
        return view;
    }

    @Override
    public final int getViewTypeCount() {
        // Every getItemViewType result must be below this count, so display types are limited to 0
        // through 4.
        return 5;
    }

    @Override
    public final int getItemViewType(int i) {
        return ((SideBarItem) getItem(i)).getDisplayType();
    }

    @Override
    public final boolean isEnabled(int i) {
        // Rows with display type 0 or lower are disabled, so taps on them are ignored.
        return ((SideBarItem) getItem(i)).getDisplayType() > 0;
    }
}
