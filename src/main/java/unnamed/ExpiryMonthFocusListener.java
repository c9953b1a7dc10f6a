package unnamed;

import android.view.View;

import au.com.brasazo.ui.bill.CreditCardPaymentMethodFragment;

/**
 * Validates the expiry month field of the bill payment card form when it loses focus, and clears its
 * icon when it gains focus.
 */
public final class ExpiryMonthFocusListener implements View.OnFocusChangeListener {
    final CreditCardPaymentMethodFragment fragment;

    public ExpiryMonthFocusListener(CreditCardPaymentMethodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean focused) {
        if (!focused) {
            fragment.validateField(fragment.expMonthEditText);
        } else {
            fragment.expMonthEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
