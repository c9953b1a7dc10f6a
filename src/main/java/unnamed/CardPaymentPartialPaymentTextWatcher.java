package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import au.com.brasazo.ui.bill.CreditCardPaymentMethodFragment;

/**
 * Revalidates the amount of the bill payment card form on every change and updates the surcharge
 * and total for the current card type.
 */
public final class CardPaymentPartialPaymentTextWatcher implements TextWatcher {
    final CreditCardPaymentMethodFragment fragment;

    public CardPaymentPartialPaymentTextWatcher(CreditCardPaymentMethodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.validateField(fragment.partialPaymentEditText);
        fragment.updateSurchargeAndTotalPaymentDisplay(fragment.cardType());
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
