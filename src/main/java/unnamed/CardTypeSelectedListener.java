/*
 * Runs whenever a card type is picked in a spinner. It re-evaluates whether payment is enabled,
 * then refreshes the surcharge and total display for the fragment's current cardType(). When the
 * selection is cleared nothing happens, so the last display stays.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import au.com.brasazo.ui.bill.CreditCardPaymentMethodFragment;

public final class CardTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    final CreditCardPaymentMethodFragment fragment;

    public CardTypeSelectedListener(CreditCardPaymentMethodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View spinnerView, int position, long selectedId) {
        this.fragment.checkPaymentEnabled();
        this.fragment.updateSurchargeAndTotalPaymentDisplay(this.fragment.cardType());
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
