/*
 * Click listener tied to a create-folder dialog and a Spinner.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Spinner;

import au.com.brasazo.ui.common.dialogs.CreateFolderDialog;

public final class CreateFolderSpinnerClickListener implements DialogInterface.OnClickListener {
    final CreateFolderDialog dialog;
    final Spinner spinner;

    public CreateFolderSpinnerClickListener(CreateFolderDialog dialog, Spinner spinner) {
        this.dialog = dialog;
        this.spinner = spinner;
    }

    /**
     * A click only queries the spinner's current selection; it changes no state and does not look
     * at the dialog or the which argument.
     */
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.spinner.getSelectedItem();
    }
}
