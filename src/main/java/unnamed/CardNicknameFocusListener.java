/*
 * Validates the card nickname field when it loses focus and clears its compound drawables when it
 * gains focus.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.settings.fragments.AddCreditCardFragment;

public final class CardNicknameFocusListener implements View.OnFocusChangeListener {

    public final void onFocusChange(View view, boolean focused) {
        Validator[] validators = new Validator[1];
        // CardSubmitClickListener applies this same LengthValidator(20, false) on submit to the
        // field it matches by id.
        validators[0] = new LengthValidator(20, false);
        if(!focused) {
            this.fragment.validateField(this.fragment.cardNicknameEditText, validators);
        } else {
            this.fragment.cardNicknameEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public CardNicknameFocusListener(AddCreditCardFragment fragment) {
        this.fragment = fragment;
    }

    final AddCreditCardFragment fragment;
}
