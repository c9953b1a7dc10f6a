/*
 * Handles focus for the bank account form's text fields: losing focus validates the field, gaining
 * it records the field id in fieldsPreviouslyFocused and clears its compound drawables.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import au.com.brasazo.ui.settings.fragments.AddBankAccountFragment;

public final class BankAccountFocusListener implements View.OnFocusChangeListener {

    public final void onFocusChange(View view, boolean focused) {
        // The cast requires this listener to be attached only to EditText views; any other view
        // throws ClassCastException.
        EditText e = (EditText)view;
        if(!focused) {
            fragment.validateField(e);
        } else {
            fragment.fieldsPreviouslyFocused.add(Integer.valueOf(e.getId()));
            e.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public BankAccountFocusListener(AddBankAccountFragment fragment) {
        this.fragment = fragment;
    }

    final AddBankAccountFragment fragment;
}
