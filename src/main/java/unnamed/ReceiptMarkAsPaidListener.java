/*
 * Click handler for the receipt screen's mark-as-paid control: it records an analytics event, then
 * toggles the fragment's mark-as-paid state.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.bill.ReceiptFragment;

public final class ReceiptMarkAsPaidListener implements View.OnClickListener {
    final ReceiptFragment fragment;

    public ReceiptMarkAsPaidListener(ReceiptFragment reciptFragment) {
        this.fragment = reciptFragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.ga.trackEvent("UX",
                "Payment Made Screen",
                "Clicked Mark As Paid");
        this.fragment.toggleMarkAsPaid();
    }
}
