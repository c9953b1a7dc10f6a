/*
 * Relays the outcome of the accept-DDR request held by an AcceptDDRProgressDialogFragment to that
 * fragment's listener, dismissing the fragment's active dialog first in both cases.
 */
package unnamed;

import au.com.brasazo.models.BankAccountPaymentInstrument;
import au.com.brasazo.ui.settings.fragments.AddBankAccountFragment;

public final class AcceptDDRResponseCallback implements ValueCallback {

    public final void onResponse(Object o) {
        BankAccountPaymentInstrument instrument = (BankAccountPaymentInstrument) o;
        fragment.dismissActiveDialog();
        fragment.listener.onResponse(instrument);
    }

    /**
     * An error reaches the listener only while the fragment is added, whereas onResponse forwards
     * the instrument with no such check.
     */
    public final void onError(int responseCode, String errorTag, String errorBody) {
        fragment.dismissActiveDialog();
        if (fragment.isAdded()) {
            fragment.listener.onError(responseCode, errorTag, errorBody);
        }
    }

    public AcceptDDRResponseCallback(AddBankAccountFragment.AcceptDDRProgressDialogFragment fragment) {
        this.fragment = fragment;
    }

    final AddBankAccountFragment.AcceptDDRProgressDialogFragment fragment;
}
