/*
 * Action dialog that makes one payment instrument the default: newInstance stores the instrument
 * through bundle, and onSubmit asks the payment client to set it by id, with dismissDialogResponse
 * handling the reply.
 */
package au.com.brasazo.ui.settings.fragments.pi;

import au.com.brasazo.models.PaymentInstrument;

public class PaymentInstrumentSetDefaultDialogFragment extends PaymentInstrumentActionDialogFragment {

    public static PaymentInstrumentSetDefaultDialogFragment newInstance(final PaymentInstrument paymentInstrument) {
        PaymentInstrumentSetDefaultDialogFragment fragment = new PaymentInstrumentSetDefaultDialogFragment();
        fragment.bundle(paymentInstrument);
        return fragment;
    }

    @Override
    public void onSubmit() {
        paymentClient.setDefaultPaymentInstrument(
                this, paymentInstrument.paymentInstrumentId, dismissDialogResponse());
    }
}
