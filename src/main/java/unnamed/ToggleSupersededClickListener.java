/*
 * Toggles the superseded bill list on each click. A visible list is hidden, and any other state
 * shows it. The button's right-hand drawable is swapped to one of two resources to match.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import au.com.brasazo.ui.bill.BillSummaryFragment;

public final class ToggleSupersededClickListener implements View.OnClickListener {
    final BillSummaryFragment fragment;

    public ToggleSupersededClickListener(BillSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int i;
        // i is 1 when the list was visible before this click.
        if (this.fragment.supersededBillListView.getVisibility() == 0) {
            i = 1;
        } else {
            i = 0;
        }
        this.fragment.supersededBillListView.setVisibility(i != 0 ? 8 : 0);
        Drawable d = this.fragment.appContext.getResources().getDrawable(i != 0 ? 2130837605 : 2130837543);
        this.fragment.supersededBillButton.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
    }
}
