/*
 * Click handler for the personal storage fragment. It posts a RequestChangeActiveFragmentEvent on
 * the fragment's messageBus asking for the fragment keyed "Personal Storage".
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.dashboard.personalstorage.PersonalStorageFragment;

public final class PersonalStorageClickListener implements View.OnClickListener {
    final PersonalStorageFragment fragment;

    public PersonalStorageClickListener(PersonalStorageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.messageBus.post(new RequestChangeActiveFragmentEvent("Personal Storage"));
    }
}
