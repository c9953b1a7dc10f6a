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
    public final void onError(int i, String s, String s1)
    {
        fragment.handleError();
    }

    @Override
    public final void onResponse(Object obj)
    {
        obj = (Bill)obj;
        fragment.mBillItem = ((Bill) (obj));
        // The fetch starts before the option is chosen. An option is picked only for multi-option
        // bills with a known biller account number.
        fragment.beginGetPaymentInstruments();
        if (fragment.mBillItem.isMultiOptionBill() && fragment.billerAccountNumber != null)
            fragment.mBillItem.setSelectedPaymentOptionByBillerAccount(fragment.billerAccountNumber);
    }

    final BillPaymentMethodFragment fragment;
}
