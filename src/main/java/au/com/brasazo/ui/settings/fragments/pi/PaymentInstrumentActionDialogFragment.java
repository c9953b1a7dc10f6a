/*
 * Base for dialogs that act on one payment instrument. A subclass factory calls bundle to put the
 * instrument into the arguments, and onCreate reads it back into paymentInstrument. A subclass
 * onSubmit then uses it with the injected PaymentApi.
 */
package au.com.brasazo.ui.settings.fragments.pi;

import android.os.Bundle;

import au.com.brasazo.models.PaymentInstrument;
import au.com.brasazo.ui.common.dialogs.AbstractNetworkProgressDialogFragment;

import com.google.inject.Inject;

import unnamed.PaymentApi;

public abstract class PaymentInstrumentActionDialogFragment extends AbstractNetworkProgressDialogFragment {

    @Inject PaymentApi paymentClient;
    protected PaymentInstrument paymentInstrument;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            paymentInstrument = getArguments().getParcelable("paymentInstrument");
        }
    }

    /**
     * Replaces any existing arguments. Android only allows setArguments before the fragment's
     * state is saved, so call this right after construction.
     */
    public void bundle(PaymentInstrument paymentInstrument) {
        Bundle args = new Bundle();
        args.putParcelable("paymentInstrument", paymentInstrument);
        setArguments(args);
    }
}
