/*
 * Handles a button press in an InputDialogFragment. It first hides the soft keyboard for the
 * dialog's window, then passes a DialogResult to the listener registered for buttonKey in
 * buttonEffects. The result carries the tag, the entered text, the button and the fragment
 * arguments.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import au.com.brasazo.ui.common.dialogs.InputDialogFragment;

public final class InputDialogButtonListener implements DialogInterface.OnClickListener {
    final InputDialogFragment dialogFragment;
    final DialogButton buttonKey;

    public InputDialogButtonListener(InputDialogFragment dialogFragment, DialogButton buttonKey) {
        this.dialogFragment = dialogFragment;
        this.buttonKey = buttonKey;
    }

    /**
     * If buttonKey has no entry in buttonEffects, get returns null and the accept call throws
     * NullPointerException.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ((InputMethodManager) dialogFragment.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(dialogFragment.dialog.getWindow().getDecorView().getWindowToken(), 2);
        ((DialogResultListener) dialogFragment.buttonEffects.get(this.buttonKey)).accept(new DialogResult(dialogFragment.tag, dialogFragment.getInputText(), this.buttonKey, dialogFragment.getArguments()));
    }
}
