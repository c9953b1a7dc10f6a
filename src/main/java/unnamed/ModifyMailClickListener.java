/*
 * Click handler that passes the click straight to the mail options fragment's modifyMailAction;
 * the clicked view is ignored.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.providers.fragments.OocStopMailOptionsFragment;

public final class ModifyMailClickListener implements View.OnClickListener {
    final OocStopMailOptionsFragment fragment;
    
    public ModifyMailClickListener(final OocStopMailOptionsFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override // android.view.View$OnClickListener
    public final void onClick(final View v) {
        this.fragment.modifyMailAction();
    }
}
