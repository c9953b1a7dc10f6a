/*
 * Shows an expiry-field error: given a String, it finds expiryFieldErrorTextView under the stored
 * view, sets its text and makes it visible, returning Unit.instance() as the Function result.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import au.com.brasazo.R;
import au.com.brasazo.ui.bill.CreditCardPaymentMethodFragment;

public final class ErrorTextBinder implements Function {
    final CreditCardPaymentMethodFragment fragment;
    final View view;

    public ErrorTextBinder(CreditCardPaymentMethodFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final Object apply(Object value) {
        // Any non-String argument fails this cast with a ClassCastException.
        String errorText = (String) value;
        TextView expiryFieldError = (TextView) this.view.findViewById(R.id.expiryFieldErrorTextView);
        expiryFieldError.setText(errorText);
        // 0 is View.VISIBLE.
        expiryFieldError.setVisibility(0);
        return Unit.instance();
    }
}
