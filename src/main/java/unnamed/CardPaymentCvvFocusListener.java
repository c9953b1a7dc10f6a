package unnamed;

import android.view.View;

import au.com.brasazo.ui.bill.CreditCardPaymentMethodFragment;

/**
 * Validates the CVV field of the bill payment card form when it loses focus, and clears its
 * icon when it gains focus.
 */
public final class CardPaymentCvvFocusListener implements View.OnFocusChangeListener {
    final CreditCardPaymentMethodFragment fragment;

    public CardPaymentCvvFocusListener(CreditCardPaymentMethodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean focused) {
        if (!focused) {
            fragment.validateField(fragment.cvvEditText);
        } else {
            fragment.cvvEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
