/*
 * Function that starts a surcharge request for the captured bill and position with the given
 * PaymentInstrumentType, and returns Unit at once. The amount arrives later in
 * SurchargeResponseCallback, which stores it in the fragment, while SurchargeResetFunction sets it
 * back to zero.
 */
package unnamed;

import au.com.brasazo.models.Bill;
import au.com.brasazo.models.PaymentInstrumentType;
import au.com.brasazo.ui.bill.CreditCardPaymentMethodFragment;

public final class SurchargeFetchFunction implements Function {
    final CreditCardPaymentMethodFragment fragment;
    final Bill bill;
    final int position;

    public SurchargeFetchFunction(CreditCardPaymentMethodFragment fragment, Bill bill, int position) {
        this.fragment = fragment;
        this.bill = bill;
        this.position = position;
    }

    @Override
    public final Object apply(Object paymentInstrumentType_) {
        PaymentInstrumentType paymentInstrumentType = (PaymentInstrumentType) paymentInstrumentType_;
        this.fragment.paymentClient.fetchSurcharge(this, bill, paymentInstrumentType, position, new SurchargeResponseCallback(this));
        return Unit.instance();
    }
}
