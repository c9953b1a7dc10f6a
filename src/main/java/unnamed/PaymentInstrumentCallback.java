/*
 * Handles the result of saving a bank account: on success it either finishes or first makes the
 * new instrument the default, and on error it resets saveStarted and reports the failure.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import au.com.brasazo.models.BankAccountPaymentInstrument;
import au.com.brasazo.ui.settings.fragments.AddBankAccountFragment;

public final class PaymentInstrumentCallback implements ValueCallback {

    public final void onResponse(Object o) {
        BankAccountPaymentInstrument instrument = (BankAccountPaymentInstrument) o;
        // A null instrument, or isFirstCard being false, finishes immediately; otherwise the
        // returned instrument is made the default by id before finishing.
        if (instrument == null || !fragment.isFirstCard) {
            fragment.finishAdding();
        } else {
            // PaymentClientCallback calls finishAdding whether setting the default succeeds or
            // fails.
            fragment.paymentClient.setDefaultPaymentInstrument(fragment, instrument.paymentInstrumentId, new PaymentClientCallback(this));
        }
    }

    public final void onError(int responseCode, String errorTag, String errorBody) {
        // Reset on every error path, 401 included.
        fragment.saveStarted = false;
        // A 401 posts an UnauthorizedEvent to the message bus instead of tracking an error or
        // showing a dialog.
        if (responseCode == 401) {
            fragment.messageBus.post(new UnauthorizedEvent());
        } else {
            try {
                fragment.omnitureTracker.trackError("settings", "add bank account", "Adding bank account failed");
                FragmentActivity activity = fragment.getActivity();
                // The parser starts with the fragment's default title and message strings;
                // parse(errorBody) returns the parser whose context, title and message are then
                // shown.
                ErrorMessageParser parser = new ErrorMessageParser(activity);
                parser.title = fragment.getString(2131296412);
                parser.message = fragment.getString(2131296599);
                parser = parser.parse(errorBody);
                DialogUtils.showErrorDialog((FragmentActivity) parser.context, parser.title.toString(), parser.message.toString());
            } catch (IllegalStateException e) {
            }
        }
    }

    public PaymentInstrumentCallback(AddBankAccountFragment fragment) {
        this.fragment = fragment;
    }

    final AddBankAccountFragment fragment;
}
