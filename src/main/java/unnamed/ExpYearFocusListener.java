/*
 * On losing focus, checks that the expiry year field is non-empty, numeric and within 0 to 99; on
 * gaining focus, clears its compound drawables.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.settings.fragments.AddCreditCardFragment;

public final class ExpYearFocusListener implements View.OnFocusChangeListener {

    public final void onFocusChange(View view, boolean focused) {
        Validator[] validators = new Validator[3];
        validators[0] = new NotEmptyValidator();
        validators[1] = new NumericValidator();
        // The range 0 to 99 admits two-digit years such as 27, so a four-digit 2027 is out of
        // range.
        validators[2] = new NumericRangeValidator(0, 99);
        if(!focused) {
            this.fragment.validateField(this.fragment.yearEditText, validators);
        } else {
            this.fragment.yearEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public ExpYearFocusListener(AddCreditCardFragment fragment) {
        this.fragment = fragment;
    }

    final AddCreditCardFragment fragment;
}
