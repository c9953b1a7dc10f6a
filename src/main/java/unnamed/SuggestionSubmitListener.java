/*
 * Submits a provider suggestion from a dialog's text field when the keyboard's send action fires.
 * The input text goes to the fragment's submitSuggestion, and then the dialog is dismissed.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import au.com.brasazo.ui.providers.ProviderListFragment;

public final class SuggestionSubmitListener implements TextView.OnEditorActionListener {
    final ProviderListFragment fragment;
    final EditText input;
    final AlertDialog dialog;

    public SuggestionSubmitListener(final ProviderListFragment fragment, final EditText input, final AlertDialog dialog) {
        this.fragment = fragment;
        this.input = input;
        this.dialog = dialog;
    }

    @Override // android.widget.TextView$OnEditorActionListener
    public final boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
        // Only the send action is marked as consumed. Any other action, such as done, returns
        // false and is left to the platform's default handling.
        boolean result = false;
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            this.fragment.submitSuggestion(this.input.getText().toString());
            this.dialog.dismiss();
            result = true;
        }
        return result;
    }
}
