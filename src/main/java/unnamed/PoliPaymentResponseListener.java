/*
 * Handles the reply to starting a POLi payment from the bank account fragment. The progress dialog
 * is dismissed in both outcomes; a success goes to onPoliInitiatePaymentResponse, and a failure is
 * tracked and shown in an alert.
 */
package unnamed;

import android.app.ProgressDialog;

import au.com.brasazo.models.PoliResponse;
import au.com.brasazo.ui.bill.BankAccountPaymentMethodFragment;

public final class PoliPaymentResponseListener
    implements ValueCallback
{

    public PoliPaymentResponseListener(BankAccountPaymentMethodFragment bankaccountpaymentmethodfragment, ProgressDialog progressdialog)
    {
        fragment = bankaccountpaymentmethodfragment;
        progressDialog = progressdialog;
    }

    @Override
    public final void onError(int statusCode, String statusMessage, String errorBody)
    {
        progressDialog.dismiss();
        // A missing status message is replaced with a string resource, so both the tracked error
        // and the alert have text.
        if (statusMessage == null)
            statusMessage = fragment.getString(0x7f09010f);
        fragment.omnitureTracker.trackError("Bill Payment", "Pay with Poli", "Payment failed : " + statusMessage);
        DialogUtils.showAlertDialog(fragment.getActivity(), "Error", statusMessage);
    }

    @Override
    public final void onResponse(Object response)
    {
        response = (PoliResponse)response;
        progressDialog.dismiss();
        fragment.onPoliInitiatePaymentResponse(((PoliResponse) (response)));
    }

    final BankAccountPaymentMethodFragment fragment;
    final ProgressDialog progressDialog;
}
