/*
 * Reacts to focus changes on the fragment's card-number field. On gaining focus it clears the
 * field's compound drawables, calls showCardTypeIcon(false) and resets mHasBeenRevalidated. On
 * losing focus it validates the field and calls showCardTypeIcon(false) only when validation
 * reports nothing.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.bill.CreditCardPaymentMethodFragment;

import java.util.List;

public final class CardPaymentCardNumberFocusListener implements View.OnFocusChangeListener {
    final CreditCardPaymentMethodFragment fragment;

    public CardPaymentCardNumberFocusListener(CreditCardPaymentMethodFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View v, boolean hasFocus) {
        CreditCardPaymentMethodFragment creditCardPaymentMethodFragment = this.fragment;
        if (!hasFocus) {
            List validateField = creditCardPaymentMethodFragment.validateField(creditCardPaymentMethodFragment.cardNumberEditText);
            // A null result and an empty list both count as no errors; a non-empty list returns
            // without touching the icon.
            if (validateField == null || validateField.size() == 0) {
                creditCardPaymentMethodFragment.showCardTypeIcon(false);
                return;
            }
            return;
        }
        // Zero resource ids for all four sides remove any left, top, right or bottom drawable.
        creditCardPaymentMethodFragment.cardNumberEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        creditCardPaymentMethodFragment.showCardTypeIcon(false);
        creditCardPaymentMethodFragment.mHasBeenRevalidated = false;
    }
}
