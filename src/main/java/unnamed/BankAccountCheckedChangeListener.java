/*
 * Ties the save button to a checkbox: checked enables it with white text, unchecked disables it
 * with light grey text.
 */
package unnamed;

import android.graphics.Color;
import android.widget.CompoundButton;

import au.com.brasazo.ui.settings.fragments.AddBankAccountFragment;

public final class BankAccountCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.saveButton.setEnabled(isChecked);
        // Both properties follow isChecked together, so enabled state and colour never disagree
        // after a toggle.
        fragment.saveButton.setTextColor(isChecked ? Color.WHITE : Color.LTGRAY);
    }

    public BankAccountCheckedChangeListener(AddBankAccountFragment fragment) {
        this.fragment = fragment;
    }

    final AddBankAccountFragment fragment;
}
