/*
 * Calls eula.setChecked(false) on every text change of a watched field, deletions included, so any
 * edit clears the checkbox; the before and after callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import au.com.brasazo.ui.settings.fragments.AddBankAccountFragment;

public final class BankAccountTextWatcher implements TextWatcher {

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.eula.setChecked(false);
    }

    public void afterTextChanged(Editable editable) {
    }

    public BankAccountTextWatcher(AddBankAccountFragment fragment) {
        this.fragment = fragment;
    }

    final AddBankAccountFragment fragment;
}
