/*
 * Receives the loaded bill for the payment method fragment, stores it on the fragment and starts
 * fetching payment instruments; any error goes to the fragment's handleError.
 */
package unnamed;

import au.com.brasazo.models.Bill;
import au.com.brasazo.ui.bill.BillPaymentMethodFragment;

public final class BillResponseListener
    implements ValueCallback
{

    public BillResponseListener(BillPaymentMethodFragment billpaymentmethodfragment)
    {
        fragment = billpaymentmethodfragment;
    }

    @Override
    public final void onError(int statusCode, String statusMessage, String errorBody)
    {
        fragment.handleError();
    }

    @Override
    public final void onResponse(Object response)
    {
        response = (Bill)response;
        fragment.mBillItem = ((Bill) (response));
        fragment.beginGetPaymentInstruments();
        // For a multi-option bill with a known biller account number, the option for that account
        // is preselected.
        if (fragment.mBillItem.isMultiOptionBill() && fragment.billerAccountNumber != null)
            fragment.mBillItem.setSelectedPaymentOptionByBillerAccount(fragment.billerAccountNumber);
    }

    final BillPaymentMethodFragment fragment;
}
