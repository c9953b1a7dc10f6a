package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import au.com.brasazo.ui.bill.CreditCardPaymentMethodFragment;

/**
 * Hides the card type icon of the bill payment card form while the number is edited, unless the
 * fields have been revalidated.
 */
public final class CardPaymentCardNumberTextWatcher implements TextWatcher {
    final CreditCardPaymentMethodFragment fragment;

    public CardPaymentCardNumberTextWatcher(CreditCardPaymentMethodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (!fragment.mHasBeenRevalidated) {
            fragment.showCardTypeIcon(false);
        }
    }
}
