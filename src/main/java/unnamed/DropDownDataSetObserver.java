/*
 * Keeps a ListPopup in step with its adapter: a data change calls show() again only while the
 * popup is already showing, and invalidation dismisses it.
 */
package unnamed;

import android.database.DataSetObserver;

public final class DropDownDataSetObserver extends DataSetObserver {

    final ListPopup popup;

    public DropDownDataSetObserver(ListPopup popup) {
        super();
        this.popup = popup;
    }

    public DropDownDataSetObserver(ListPopup popup, byte unused) {
        this(popup);
    }

    public final void onChanged() {
        if (popup.popup.isShowing()) {
            popup.show();
        }
    }

    public final void onInvalidated() {
        popup.dismiss();
    }
}
