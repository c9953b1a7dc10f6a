/*
 * Normalises the partial payment amount as its field gains and loses focus. On focus gain it marks
 * the amount as user-modified, shows the bare number for editing and clears the field's drawables.
 * On focus loss it rounds the amount to cents, validates the field and refreshes the surcharge and
 * total display.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.bill.CreditCardPaymentMethodFragment;

import java.util.Locale;

public final class PartialPaymentFocusListener implements View.OnFocusChangeListener {
    final CreditCardPaymentMethodFragment fragment;

    public PartialPaymentFocusListener(CreditCardPaymentMethodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        int cents = 0;
        // Only a leading "$" is stripped, then all commas are removed; for example, "$1,234.5"
        // becomes "1234.5".
        String amount = this.fragment.partialPaymentEditText.getText().toString().indexOf("$") == 0 ? this.fragment.partialPaymentEditText.getText().toString().substring(1) : this.fragment.partialPaymentEditText.getText().toString();
        String startingAmount = amount.replaceAll(",", "");
        if (!hasFocus) {
            try {
                // "1234.5" gives 123450 cents. Text that does not parse leaves cents at 0, so the
                // text is not rewritten, but validation and the display refresh still run.
                cents = Math.round(Float.parseFloat(startingAmount) * 100.0f);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (cents > 0) {
                // Validation sees the two-decimal form, e.g. "1234.50", before the text is
                // replaced by formatAmount's output.
                this.fragment.partialPaymentEditText.setText(String.format(Locale.US, "%.2f", Float.valueOf(((float) cents) / 100.0f)));
            }
            NotEmptyValidator notEmptyValidator = new NotEmptyValidator();
            notEmptyValidator.text = "Amount to pay cannot be zero";
            this.fragment.validateField(this.fragment.partialPaymentEditText);
            if (cents > 0) {
                this.fragment.partialPaymentEditText.setText(DimensionUtils.formatAmount(startingAmount));
            }
            this.fragment.updateSurchargeAndTotalPaymentDisplay(this.fragment.cardType());
            return;
        }
        this.fragment.userHasModifiedPaymentAmount = true;
        this.fragment.partialPaymentEditText.setText(startingAmount);
        this.fragment.partialPaymentEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}
