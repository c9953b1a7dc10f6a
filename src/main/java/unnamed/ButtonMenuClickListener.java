/*
 * On each click, builds a new PopupMenu anchored to the tapped view that lists the title of every
 * BillAttachment in items. It also hands ButtonMenuItemClickListener a map from title to
 * attachment, which resolves the chosen entry.
 */
package unnamed;

import android.view.View;
import android.widget.PopupMenu;

import au.com.brasazo.ui.bill.BillSummaryFragment;

import java.util.ArrayList;
import java.util.HashMap;

public final class ButtonMenuClickListener implements View.OnClickListener {
    final BillSummaryFragment fragment;
    final ArrayList items;

    public ButtonMenuClickListener(BillSummaryFragment fragment, ArrayList items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final void onClick(View button) {
        PopupMenu menu = new PopupMenu(this.fragment.getActivity(), button);
        HashMap actions = new HashMap(this.items.size());
        for (int i = 0; i < this.items.size(); i++) {
            BillAttachment item = (BillAttachment) this.items.get(i);
            // Titles are the keys, so two attachments with equal titles both appear in the menu.
            // The later one overwrites the earlier in the map and is the one opened for either
            // entry.
            actions.put(item.title, item);
            menu.getMenu().add(item.title);
        }
        menu.setOnMenuItemClickListener(new ButtonMenuItemClickListener(this, actions));
        menu.show();
    }
}
