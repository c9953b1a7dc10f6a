/*
 * Click handler that starts a refresh of the personal storage fragment. The clicked view is
 * ignored.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.personalstorage.PersonalStorageFragment;

public final class RefreshClickListener implements View.OnClickListener {
    final PersonalStorageFragment fragment;

    public RefreshClickListener(PersonalStorageFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.refresh();
    }
}
