/*
 * Deletes a payment instrument and matches the asynchronous answer to its own request. onSubmit
 * makes a new CorrelationId and passes it with the delete call. The result arrives on the
 * MessageBus at answer, which is registered only between onResume and onPause. Only a result whose
 * id equals the pending one is handled through the error and success functions with the current
 * listener and dialog, and the pending id is then cleared.
 */
package au.com.brasazo.ui.settings.fragments.pi;

import android.app.Dialog;

import au.com.brasazo.models.CorrelationId;
import au.com.brasazo.models.PaymentInstrument;

import com.google.inject.Inject;

import unnamed.DialogErrorFunction;
import unnamed.DialogSuccessFunction;
import unnamed.MessageBus;
import unnamed.NetworkProgressListener;
import unnamed.ResultWithCorrelation;
import unnamed.Subscribe;

public class PaymentInstrumentDeleteDialogFragment extends PaymentInstrumentActionDialogFragment {

    public static PaymentInstrumentDeleteDialogFragment newInstance(PaymentInstrument pi) {
        PaymentInstrumentDeleteDialogFragment fragment = new PaymentInstrumentDeleteDialogFragment();
        fragment.bundle(pi);
        return fragment;
    }

    @Inject MessageBus bus;
    private CorrelationId correlationId;

    @Override
    public void onSubmit() {
        // A fresh id per submit, so an answer to an earlier request never matches.
        correlationId = new CorrelationId();
        paymentClient.deletePaymentInstrument(this, paymentInstrument.paymentInstrumentId, correlationId);
    }

    @Subscribe
    public void answer(final ResultWithCorrelation result) {

        final NetworkProgressListener cb = mListener;
        final Dialog dialog = mDialog;

        // Snapshot of the pending id used for the comparison below. If it is null because no
        // request is pending, equals on a real id is false and the result is ignored.
        final CorrelationId blockSafeCorrelationId = correlationId;

        DialogErrorFunction errorFunction = new DialogErrorFunction(result, cb, dialog);
        DialogSuccessFunction successFunction = new DialogSuccessFunction(result, cb, dialog);
        if (result.correlationId.equals(blockSafeCorrelationId)) {
            if (cb != null)
                result.result.handle(errorFunction, successFunction);

            correlationId = null;
        }

        // Reset for every received result, including ones for other requests.
        inFlight = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != bus) {
            bus.register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != bus) {
            bus.unregister(this);
        }
    }


}
