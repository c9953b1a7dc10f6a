/*
 * Applies the payment option picked in the spinner to the bill and copies that option's formatted
 * amount into both the bank account and the credit card payment fields.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import au.com.brasazo.models.Bill;
import au.com.brasazo.ui.bill.BillPaymentMethodFragment;

public final class PaymentOptionSelectedListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    public PaymentOptionSelectedListener(BillPaymentMethodFragment billpaymentmethodfragment)
    {
        fragment = billpaymentmethodfragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterview, View view, int i, long l)
    {
        // The option is read from the spinner's selected item rather than from position i, and a
        // negative position is ignored.
        if (i >= 0)
        {
            fragment.mBillItem.setSelectedPaymentOption((Bill.PaymentOption)fragment.paymentOptionSpinner.getSelectedItem());
            // getApplicablePaymentOption is read after the option is set, so both fields show the
            // amount of the newly chosen option.
            fragment.mBankAccountFragment.setPaymentEditText(fragment.mBillItem.getApplicablePaymentOption().getFormatedAmountStringWithCurrencySymbol());
            fragment.mCreditCardFragment.setPaymentEditText(fragment.mBillItem.getApplicablePaymentOption().getFormatedAmountStringWithCurrencySymbol());
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterview)
    {
    }

    final BillPaymentMethodFragment fragment;
}
