/*
 * Runs the save checks in order: field validation, then EULA acceptance, then tracking and doSave.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.settings.fragments.AddBankAccountFragment;
import au.com.brasazo.ui.views.eula.EULAView;

public final class BankAccountSaveClickListener implements View.OnClickListener {

    public final void onClick(View view) {
        // A ValidationException or EulaException from an earlier step skips the later ones, so
        // nothing is tracked or saved; EULA failures open the EULA dialog and validation failures
        // show the exception message.
        try {
            fragment.errorUnlessFieldsValidate();
            fragment.eula.checkAccepted();
            fragment.trackBankAccountSave();
            fragment.doSave();
        } catch(EulaException exc) {
            EULAView.showDialog(fragment.getActivity());
        } catch(ValidationException exception) {
            DialogUtils.showMessage(fragment.getActivity(), exception.getMessage());
        }
    }

    public BankAccountSaveClickListener(AddBankAccountFragment fragment) {
        this.fragment = fragment;
    }

    final AddBankAccountFragment fragment;
}
