/*
 * On each edit of the partial payment amount, revalidates that field and refreshes the surcharge
 * and total display on the bank account fragment.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import au.com.brasazo.ui.bill.BankAccountPaymentMethodFragment;

public final class PartialPaymentTextWatcher
    implements TextWatcher
{

    public PartialPaymentTextWatcher(BankAccountPaymentMethodFragment bankaccountpaymentmethodfragment)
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
        // Validation comes first and the display update second, on every keystroke; the before and
        // after callbacks do nothing.
        fragment.validateField(fragment.partialPaymentEditText);
        fragment.updateSurchargeAndTotalPaymentDisplay();
    }

    final BankAccountPaymentMethodFragment fragment;
}
