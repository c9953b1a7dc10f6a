/*
 * Takes a DialogResult and marks the bill as paid with the fixed first argument "move", the dialog
 * text as notes (empty when that text is null) and null as the third argument. It then disables
 * markAsPaidButton.
 */
package unnamed;

import au.com.brasazo.ui.bill.BillSummaryFragment;

public final class MarkPaidCallback implements DialogResultListener {
    final BillSummaryFragment fragment;

    public MarkPaidCallback(BillSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object result_) {
        DialogResult result = (DialogResult) result_;
        String folderId = "move";
        String notes = result.text != null ? result.text : "";
        this.fragment.markBillAsPaid(folderId, notes, null);
        this.fragment.markAsPaidButton.setEnabled(false);
    }
}
