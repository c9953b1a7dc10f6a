/*
 * Handles the card number field's focus. Leaving runs CreditCardValidator then NotEmptyValidator;
 * gaining clears drawables, calls showCardTypeIcon(false) and resets hasBeenRevalidated so
 * CardNumberTextWatcher acts on the next edit.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.settings.fragments.AddCreditCardFragment;

import java.util.List;

public final class CardNumberFocusListener implements View.OnFocusChangeListener {

    public final void onFocusChange(View view, boolean focused) {
        if(!focused) {
            this.fragment.cardNumberEditText.getText().toString();
            List errors = this.fragment.validateField(this.fragment.cardNumberEditText, new Validator[]{new CreditCardValidator(), new NotEmptyValidator()});
            // showCardTypeIcon(false) runs here only when validation returns null or an empty
            // list.
            if(errors == null || errors.size() == 0) {
                this.fragment.showCardTypeIcon(false);
            }
        } else {
            this.fragment.cardNumberEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            this.fragment.showCardTypeIcon(false);
            this.fragment.hasBeenRevalidated = false;
        }
    }

    public CardNumberFocusListener(AddCreditCardFragment fragment) {
        this.fragment = fragment;
    }

    final AddCreditCardFragment fragment;
}
