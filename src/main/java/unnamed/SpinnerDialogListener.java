package unnamed;

import android.app.Dialog;

/**
 * Spinner dialog click callback taking the dialog, two String values and an int.
 */
public interface SpinnerDialogListener {
    void onSpinnerDialogClick(Dialog dialog, String str, String str2, int i);
}
