/*
 * Validates the CVV field with NotEmptyValidator when it loses focus and clears its compound
 * drawables when it gains focus.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.settings.fragments.AddCreditCardFragment;

public final class CvvFocusListener implements View.OnFocusChangeListener {

    public final void onFocusChange(View view, boolean focused) {
        // Only emptiness is checked here, not digits or length.
        Validator[] validators = new Validator[1];
        validators[0] = new NotEmptyValidator();
        if(!focused) {
            this.fragment.validateField(this.fragment.cvvEditText, validators);
        } else {
            this.fragment.cvvEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public CvvFocusListener(AddCreditCardFragment fragment) {
        this.fragment = fragment;
    }

    final AddCreditCardFragment fragment;
}
