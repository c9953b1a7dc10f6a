/*
 * Callback that receives a spinner dialog's tag, the selected option as text and the code of the
 * action button pressed.
 */
package unnamed;

import android.app.Dialog;

public interface SpinnerDialogListener {
    void onSpinnerDialogClick(Dialog dialog, String tag, String selectedOption, int actionButton);
}
