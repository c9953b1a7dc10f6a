/*
 * Function that ignores its input, sets the fragment's mSurchargeAmount to zero, redraws the
 * amount views and returns Unit.
 */
package unnamed;

import au.com.brasazo.ui.bill.CreditCardPaymentMethodFragment;

public final class SurchargeResetFunction implements Function {
    final CreditCardPaymentMethodFragment fragment;

    public SurchargeResetFunction(CreditCardPaymentMethodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object apply(Object input) {
        this.fragment.mSurchargeAmount = 0;
        this.fragment.updateAmountViews();
        return Unit.instance();
    }
}
