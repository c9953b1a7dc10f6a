/*
 * Hides the soft keyboard when run, using the window token of the fragment's billNotesText view
 * and no flags. The InputMethodManager comes from the fragment's appContext.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import au.com.brasazo.ui.bill.BillSummaryFragment;

public final class HideKeyboardRunnable implements Runnable {
    final BillSummaryFragment fragment;

    public HideKeyboardRunnable(BillSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ((InputMethodManager) this.fragment.appContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.fragment.billNotesText.getWindowToken(), 0);
    }
}
