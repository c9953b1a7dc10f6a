/*
 * Handles the receipt screen's Store-or-Done button. When the bill is marked as paid and storing
 * was enabled at construction, the bill is moved to storage; otherwise the screen returns to the
 * previous view. Each path first records its own analytics event.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.bill.ReceiptFragment;

public final class ReceiptStoreOrDoneListener implements View.OnClickListener {
    final ReceiptFragment fragment;
    final boolean storeEnabled;

    public ReceiptStoreOrDoneListener(ReceiptFragment reciptFragment, boolean storeEnabled) {
        this.fragment = reciptFragment;
        this.storeEnabled = storeEnabled;
    }

    @Override
    public final void onClick(View v) {
        // isMarkAsPaid is read at click time, while storeEnabled was fixed when the listener was
        // made.
        if(this.fragment.isMarkAsPaid && this.storeEnabled) {
            this.fragment.ga.trackEvent("UX",
                    "Payment Made Screen",
                    "Clicked Store Button");
            this.fragment.moveBillToStorage();
        } else {
            this.fragment.ga.trackEvent("UX",
                    "Payment Made Screen",
                    "Clicked Done Button");
            this.fragment.returnToPreviousView();
        }
    }
}
