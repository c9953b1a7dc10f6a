/*
 * Abstract base for the payment method screens. It lets a host set the payment text, amount and
 * date, disable editing, check enablement and trigger execution without knowing which screen it
 * holds.
 */
package au.com.brasazo.ui.bill;

import roboguice.fragment.RoboFragment;

import org.joda.time.DateTime;

public abstract class PaymentMethodFragment extends RoboFragment {

    // Base for payment method screens; every hook defaults to a no-op.

    public void setPaymentEditText(final String paymentItemDisplayString) {

    }

    public void disablePaymentEditText() {

    }

    public void setAmountPayable(final String paymentItemDisplayString) {

    }

    public void onExecutePayment() {

    }

    public void checkPaymentEnabled() {

    }

    public void setPaymentDate(DateTime newPaymentDate) {

    }
}
