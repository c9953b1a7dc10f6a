/*
 * Watches a text field. Each change seen while raiseTextChanged is true sets notesTextChanged and
 * toggles the save UI. Changes made before EnableTextChangeRunnable sets the flag are ignored, and
 * the before and after callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import au.com.brasazo.ui.bill.BillSummaryFragment;

public final class NotesTextWatcher implements TextWatcher {
    final BillSummaryFragment fragment;

    public NotesTextWatcher(BillSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (this.fragment.raiseTextChanged) {
            this.fragment.notesTextChanged = true;
            this.fragment.toggleSaveUI();
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

}
