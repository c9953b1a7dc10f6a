/*
 * Click handler that makes the bills fragment reload by calling its refresh method.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.mail.fragments.BillsFragment;

public final class BillsRefreshClickListener implements View.OnClickListener {
    final BillsFragment fragment;

    public BillsRefreshClickListener(BillsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.refresh();
    }
}
