/*
 * Dialog button handler that takes no action on click: it ignores both the dialog and the button
 * index, so pressing the button calls nothing on the fragment.
 */
package unnamed;

import android.content.DialogInterface;

import au.com.brasazo.ui.providers.fragments.OocStopMailOptionsFragment;

public final class StopMailDialogNoOpListener implements DialogInterface.OnClickListener {
    final OocStopMailOptionsFragment fragment;
    
    public StopMailDialogNoOpListener(final OocStopMailOptionsFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override // android.content.DialogInterface$OnClickListener
    public final void onClick(final DialogInterface dialog, final int which) {
        
    }
}
