/*
 * Confirm-click handler for the folder picker: if the spinner has a selection, it is cast to
 * Folder and handed to every FolderSelectListener registered on the dialog, in the list's
 * iteration order; with nothing selected, no listener is called.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Spinner;

import au.com.brasazo.models.Folder;
import au.com.brasazo.ui.common.dialogs.FolderSelectDialog;

import java.util.Iterator;

public final class FolderSelectConfirmListener implements DialogInterface.OnClickListener {
    final FolderSelectDialog dialog;
    final Spinner spinner;

    public FolderSelectConfirmListener(FolderSelectDialog dialog, Spinner spinner) {
        this.dialog = dialog;
        this.spinner = spinner;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        if(this.spinner.getSelectedItem() != null) {
            // The cast expects the spinner's adapter to hold Folder items; any other item type
            // throws ClassCastException.
            Folder selected = (Folder)this.spinner.getSelectedItem();
            Iterator iterator = this.dialog.listeners.iterator();

            while(iterator.hasNext()) {
                FolderSelectListener listener = (FolderSelectListener)iterator.next();
                listener.onFolderSelected(selected);
            }
        }

    }
}
