/*
 * Text watcher that unticks the fragment's eula checkbox on every text change, so the agreement
 * has to be given again after the watched field is edited; the before and after callbacks do
 * nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import au.com.brasazo.ui.bill.BankAccountPaymentMethodFragment;

public final class EulaTextWatcher
    implements TextWatcher
{

    public EulaTextWatcher(BankAccountPaymentMethodFragment bankaccountpaymentmethodfragment)
    {
        fragment = bankaccountpaymentmethodfragment;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        fragment.eula.setChecked(false);
    }

    final BankAccountPaymentMethodFragment fragment;
}
