/*
 * On completion, pops the receipt fragment's activity back stack back to the "Details" entry.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import au.com.brasazo.ui.bill.ReceiptFragment;

public final class ReceiptPopDetailsCallback implements CompletionListener {
    final ReceiptFragment fragment;

    public ReceiptPopDetailsCallback(ReceiptFragment reciptFragment) {
        this.fragment = reciptFragment;
    }

    @Override
    public final void onComplete() {
        FragmentActivity activity = this.fragment.getActivity();
        // getActivity returns null once the fragment is detached; in that case the pop is skipped.
        if(activity != null) {
            // 1 pops the "Details" entry itself as well
            activity.getSupportFragmentManager().popBackStackImmediate("Details",
                    1);
        }
    }
}
