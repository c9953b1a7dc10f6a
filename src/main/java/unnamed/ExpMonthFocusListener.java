/*
 * On losing focus, checks that the expiry month field is non-empty, numeric and within 1 to 12; on
 * gaining focus, clears its compound drawables.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.settings.fragments.AddCreditCardFragment;

public final class ExpMonthFocusListener implements View.OnFocusChangeListener {

    public final void onFocusChange(View view, boolean focused) {
        Validator[] validators = new Validator[3];
        validators[0] = new NotEmptyValidator();
        validators[1] = new NumericValidator();
        // Mirrors the validators CardSubmitClickListener uses for a field with hint "MM".
        validators[2] = new NumericRangeValidator(1, 12);
        if(!focused) {
            this.fragment.validateField(this.fragment.expMonthEditText, validators);
        } else {
            this.fragment.expMonthEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public ExpMonthFocusListener(AddCreditCardFragment fragment) {
        this.fragment = fragment;
    }

    final AddCreditCardFragment fragment;
}
