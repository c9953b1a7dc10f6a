/*
 * Observes the bills adapter. When its data is invalidated, it makes the fragment run
 * checkEmptyStatus; change notifications only reach the base class.
 */
package unnamed;

import android.database.DataSetObserver;

import au.com.brasazo.ui.mail.fragments.BillsFragment;

public final class BillsAdapterObserver extends DataSetObserver {
    final BillsFragment fragment;

    public BillsAdapterObserver(BillsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged() {
        super.onChanged();
    }

    @Override
    public final void onInvalidated() {
        super.onInvalidated();
        fragment.checkEmptyStatus();
    }
}
