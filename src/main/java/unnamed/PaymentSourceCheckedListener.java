/*
 * Switches between saved-card and new-card entry when the radio selection changes. One fixed view
 * id shows the saved-card frame (0) and hides the new-card frame (8), and any other id does the
 * reverse. Afterwards the surcharge display is refreshed and payment enabling is re-checked.
 */
package unnamed;

import android.widget.RadioGroup;

import au.com.brasazo.ui.bill.CreditCardPaymentMethodFragment;

public final class PaymentSourceCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final CreditCardPaymentMethodFragment fragment;

    public PaymentSourceCheckedListener(CreditCardPaymentMethodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int selectedId) {
        boolean useSavedCard;
        if (selectedId == 2131624000) {
            useSavedCard = true;
        } else {
            useSavedCard = false;
        }
        this.fragment.savedCardFrame.setVisibility(useSavedCard ? 0 : 8);
        this.fragment.newCardFrame.setVisibility(useSavedCard ? 8 : 0);
        this.fragment.updateSurchargeAndTotalPaymentDisplay(this.fragment.cardType());
        this.fragment.checkPaymentEnabled();
    }
}
