/*
 * Watches selections in the folder picker's spinner and, when the selected Folder's name is
 * exactly "Create new", tells every FolderSelectListener on the dialog to start creating a folder.
 * Any other name does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import au.com.brasazo.models.Folder;
import au.com.brasazo.ui.common.dialogs.FolderSelectDialog;

import java.util.Iterator;

public final class FolderSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final FolderSelectDialog dialog;
    final Spinner spinner;

    public FolderSpinnerSelectionListener(FolderSelectDialog dialog, Spinner spinner) {
        this.dialog = dialog;
        this.spinner = spinner;
    }

    public final void onItemSelected(AdapterView parent, View view, int n, long l) {

        // The selection is read from the spinner, not from the position argument; no selection
        // gives a null name.
        String selected = this.spinner.getSelectedItem() != null?((Folder)this.spinner.getSelectedItem()).getName():null;

        // With the literal first, a null name simply fails the match instead of throwing.
        if("Create new".equals(selected)) {
            Iterator iterator = this.dialog.listeners.iterator();

            while(iterator.hasNext()) {
                FolderSelectListener listener = (FolderSelectListener)iterator.next();
                listener.onCreateNewFolder();
            }
        }

    }

    /**
     * Clearing the selection triggers nothing.
     */
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
