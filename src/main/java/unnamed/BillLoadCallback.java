/*
 * Receives the result of loading a bill for BillSummaryFragment. A success binds the Bill and then
 * ends the loading state. An error ends the loading state, clears mIsLoading and swaps the content
 * frame (visibility 8, gone) for the error frame (0, visible).
 */
package unnamed;

import au.com.brasazo.models.Bill;
import au.com.brasazo.ui.bill.BillSummaryFragment;

public final class BillLoadCallback implements ValueCallback {
    final BillSummaryFragment fragment;

    public BillLoadCallback(BillSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object result_) {
        Bill result = (Bill) result_;
        this.fragment.bindResponse(result);
        this.fragment.setLoading(false);
    }

    @Override
    public final void onError(int statusCode, String message, String body) {
        this.fragment.setLoading(false);
        this.fragment.mIsLoading = false;
        this.fragment.errorFrame.setVisibility(0);
        this.fragment.contentFrame.setVisibility(8);
    }
}
