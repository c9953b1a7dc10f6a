/*
 * Click handler on the bills screen that posts a message-bus request to make "Personal Storage"
 * the active fragment.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.mail.fragments.BillsFragment;

public final class BillsPersonalStorageClickListener implements View.OnClickListener {
    final BillsFragment fragment;

    public BillsPersonalStorageClickListener(BillsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.messageBus.post(new RequestChangeActiveFragmentEvent("Personal Storage"));
    }
}
