/*
 * Click handler that forwards every click to BillSummaryFragment.onPayClick with the argument
 * true.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.bill.BillSummaryFragment;

public final class EditScheduledPaymentClickListener implements View.OnClickListener {
    final BillSummaryFragment fragment;

    public EditScheduledPaymentClickListener(BillSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onPayClick(true);
    }
}
