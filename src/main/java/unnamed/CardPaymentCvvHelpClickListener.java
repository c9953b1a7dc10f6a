/*
 * Handles a click on the CVV help control: it calls trackEvent on the fragment's ga member with a
 * "UX" event, then shows a dialog tagged DIALOG_WHERE_IS_THE_CVV built from dialog_cvv_help.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.R;
import au.com.brasazo.ui.bill.CreditCardPaymentMethodFragment;

public final class CardPaymentCvvHelpClickListener implements View.OnClickListener {
    final CreditCardPaymentMethodFragment fragment;

    public CardPaymentCvvHelpClickListener(CreditCardPaymentMethodFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CreditCardPaymentMethodFragment creditCardPaymentMethodFragment = this.fragment;
        creditCardPaymentMethodFragment.ga.trackEvent("UX", "Bill Payment Screen", "Clicked CVV Help");
        // The button is labelled with the ok string, and its clicks go to
        // CardPaymentCvvHelpDialogListener, whose handler is empty.
        DialogUtils.showDialog(creditCardPaymentMethodFragment.getFragmentManager(), "DIALOG_WHERE_IS_THE_CVV", R.layout.dialog_cvv_help, true, creditCardPaymentMethodFragment.appContext.getString(R.string.ok), 16777216, new CardPaymentCvvHelpDialogListener(this));
    }
}
