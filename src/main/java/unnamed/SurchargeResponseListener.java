/*
 * Stores the surcharge returned for a bank account payment on the fragment as whole cents and
 * refreshes its amount views; on error, it hides the activity's progress indicator and shows an
 * error dialog.
 */
package unnamed;

import au.com.brasazo.models.SurchargeResponse;
import au.com.brasazo.ui.bill.BankAccountPaymentMethodFragment;

public final class SurchargeResponseListener
    implements ValueCallback
{

    public SurchargeResponseListener(BankAccountPaymentMethodFragment bankaccountpaymentmethodfragment)
    {
        fragment = bankaccountpaymentmethodfragment;
    }

    @Override
    public final void onError(int statusCode, String statusMessage, String errorBody)
    {
        fragment.getActivity().setProgressBarIndeterminateVisibility(false);
        DialogUtils.showDialog(fragment.getActivity(), "Error", "An server error occurred while preparing the payment.\r\n\r\nPlease try again later.");
    }

    @Override
    public final void onResponse(Object response)
    {
        response = (SurchargeResponse)response;
        // Converts to cents, rounding to the nearest cent. For example, 1.25 becomes 125.
        fragment.mSurchargeAmount = (int)Math.round(((SurchargeResponse) (response)).surchargeAmount * 100F);
        // updateAmountViews reads mSurchargeAmount, so it runs only after that field is set.
        fragment.updateAmountViews();
    }

    final BankAccountPaymentMethodFragment fragment;
}
