/*
 * When an account is chosen in the spinner, refreshes the fragment's surcharge and total display
 * and then revalidates the selection; clearing the selection does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import au.com.brasazo.ui.bill.BankAccountPaymentMethodFragment;

public final class PaymentAccountSelectedListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    public PaymentAccountSelectedListener(BankAccountPaymentMethodFragment bankaccountpaymentmethodfragment)
    {
        fragment = bankaccountpaymentmethodfragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterview, View view, int i, long l)
    {
        fragment.updateSurchargeAndTotalPaymentDisplay();
        fragment.validateAccountSelection();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterview)
    {
    }

    final BankAccountPaymentMethodFragment fragment;
}
