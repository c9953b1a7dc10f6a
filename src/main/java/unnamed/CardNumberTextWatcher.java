/*
 * After each edit of the card number it calls showCardTypeIcon(false), but only while
 * hasBeenRevalidated is false; CardNumberFocusListener resets that flag to false whenever the
 * field gains focus.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import au.com.brasazo.ui.settings.fragments.AddCreditCardFragment;

public final class CardNumberTextWatcher implements TextWatcher {

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable editable) {
        if(!fragment.hasBeenRevalidated) {
            fragment.showCardTypeIcon(false);
        }
    }

    public CardNumberTextWatcher(AddCreditCardFragment fragment) {
        this.fragment = fragment;
    }

    final AddCreditCardFragment fragment;
}
