/*
 * Click handler that opens one BillAttachment, fixed at construction, through
 * BillSummaryFragment.openButtonItem. ButtonMenuItemClickListener calls the same method for
 * attachments chosen from a popup.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.bill.BillSummaryFragment;

public final class ButtonItemClickListener implements View.OnClickListener {
    final BillSummaryFragment fragment;
    final BillAttachment buttonItem;

    public ButtonItemClickListener(BillSummaryFragment fragment, BillAttachment buttonItem) {
        this.fragment = fragment;
        this.buttonItem = buttonItem;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.openButtonItem(this.buttonItem);
    }
}
