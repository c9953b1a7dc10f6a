package unnamed;

import android.view.View;

import au.com.brasazo.ui.bill.CreditCardPaymentMethodFragment;

/**
 * Validates the expiry year field of the bill payment card form when it loses focus, and clears its
 * icon when it gains focus.
 */
public final class ExpiryYearFocusListener implements View.OnFocusChangeListener {
    final CreditCardPaymentMethodFragment fragment;

    public ExpiryYearFocusListener(CreditCardPaymentMethodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean focused) {
        if (!focused) {
            fragment.validateField(fragment.yearEditText);
        } else {
            fragment.yearEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
