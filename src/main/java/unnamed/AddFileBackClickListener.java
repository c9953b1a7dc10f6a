/*
 * Click handler for the add-a-file screen's back control. It hides the keyboard first, then passes
 * the press to the host activity's back navigation.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.personalstorage.fragments.AddAFileFragment;

public final class AddFileBackClickListener implements View.OnClickListener {
    final AddAFileFragment fragment;

    public AddFileBackClickListener(AddAFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AddAFileFragment fragment = this.fragment;
        fragment.hideKeyboard();
        fragment.getActivity().onBackPressed();
    }
}
