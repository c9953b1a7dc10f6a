/*
 * Copies the payment option chosen in the fragment's spinner into its Bill and refreshes the UI
 * that depends on it.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import au.com.brasazo.models.Bill;
import au.com.brasazo.ui.bill.BillSummaryFragment;

public final class BillSummaryPaymentOptionSelectedListener implements AdapterView.OnItemSelectedListener {
    final BillSummaryFragment fragment;

    public BillSummaryPaymentOptionSelectedListener(BillSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View spinnerView, int position, long selectedId) {
        // A negative position is ignored. The option is read from the spinner's selected item
        // rather than from position, and the cast fails if that item is not a Bill.PaymentOption.
        if (position >= 0) {
            this.fragment.bill.setSelectedPaymentOption((Bill.PaymentOption) this.fragment.paymentOptionSpinner.getSelectedItem());
            this.fragment.updateUiOnPaymentOptionSelection();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
