/*
 * Resolves a tapped popup entry to its BillAttachment by looking up the entry's title in the map
 * built by ButtonMenuClickListener, then opens it through the parent's fragment.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.PopupMenu;

import java.util.HashMap;

final class ButtonMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final ButtonMenuClickListener parent;
    final HashMap map;

    ButtonMenuItemClickListener(ButtonMenuClickListener parent, HashMap map) {
        this.parent = parent;
        this.map = map;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem == null) {
            return true;
        }
        parent.fragment.openButtonItem((BillAttachment) this.map.get(menuItem.getTitle()));
        return false;
    }
}
