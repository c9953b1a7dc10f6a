/*
 * Store-file click handler. It records the upload for tracking, hides the keyboard, then opens the
 * store dialog with action "save" and an empty second argument.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.personalstorage.fragments.AddAFileFragment;

public final class StoreFileClickListener implements View.OnClickListener {
    final AddAFileFragment fragment;

    public StoreFileClickListener(AddAFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AddAFileFragment fragment = this.fragment;
        fragment.trackFileUpload();
        fragment.hideKeyboard();
        fragment.beginShowStoreDialog("save", "");
    }
}
