/*
 * On the add click it hides the keyboard and validates every form field of AddBankAccountFragment;
 * a non-null message is shown and stops the flow, otherwise a progress dialog appears and the bank
 * account built from the form goes to paymentClient.validateBankAccount.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.models.BankAccountPaymentInstrument;
import au.com.brasazo.ui.settings.fragments.AddBankAccountFragment;

public final class BankAccountAddClickListener implements View.OnClickListener {

    public final void onClick(View view) {
        DialogUtils.hideKeyboard(fragment.appContext, view);
        String validateMessage = fragment.validateAllFields(false);
        if(validateMessage != null) {
            DialogUtils.showMessage(fragment.getActivity(), validateMessage);
            return;
        } else {
            // Stored on the fragment in loadDDRSADialog rather than locally, since this listener
            // never dismisses it.
            fragment.loadDDRSADialog = ProgressDialogFactory.createProgressDialog(fragment.getActivity());
            fragment.loadDDRSADialog.show();
            BankAccountPaymentInstrument bankAccount = fragment.extractBankAccountFromFormValues();
            fragment.paymentClient.validateBankAccount(bankAccount);
            return;
        }
    }

    public BankAccountAddClickListener(AddBankAccountFragment fragment) {
        this.fragment = fragment;
    }

    final AddBankAccountFragment fragment;
}
