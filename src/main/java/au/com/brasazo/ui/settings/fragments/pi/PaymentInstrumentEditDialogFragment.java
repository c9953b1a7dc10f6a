/*
 * Renames a payment instrument through PaymentApi, using dismissDialogResponse() as the callback.
 * newInstance stores the instrument in the arguments with bundle.
 */
package au.com.brasazo.ui.settings.fragments.pi;

import au.com.brasazo.models.PaymentInstrument;

public class PaymentInstrumentEditDialogFragment extends PaymentInstrumentActionDialogFragment {

    public static PaymentInstrumentEditDialogFragment newInstance(PaymentInstrument pi) {
        final PaymentInstrumentEditDialogFragment fragment = new PaymentInstrumentEditDialogFragment();
        fragment.bundle(pi);
        return fragment;
    }

    @Override
    public void onSubmit() {
        paymentClient.renamePaymentInstrument(this, paymentInstrument, dismissDialogResponse());
    }
}
