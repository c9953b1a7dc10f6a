package au.com.brasazo.ui.bill;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;

import au.com.brasazo.models.Bill;

import com.google.inject.Inject;

import roboguice.fragment.RoboDialogFragment;

import unnamed.BeginFetchRunnable;
import unnamed.PaymentApi;
import unnamed.SurchargeListener;

public class BillSummaryFragment$BeginPaymentDialog extends RoboDialogFragment {
	public static final String TAG = "BEGIN_PAYMENT_DIALOG";
    private static final String KEY_BILL = "Bill";
    private Dialog mDialog;
    private boolean inFlight;
    private SurchargeListener mListener;
    private Bill mBillItem;
    @Inject PaymentApi paymentClient;

    public static BillSummaryFragment$BeginPaymentDialog newInstance(Bill billItem) {
        BillSummaryFragment$BeginPaymentDialog fragment = new BillSummaryFragment$BeginPaymentDialog();
        Bundle args = new Bundle();
        args.putParcelable(KEY_BILL, billItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps inFlight and mBillItem across configuration changes.
        setRetainInstance(true);
        if (savedInstanceState == null && getArguments() != null && getArguments().containsKey(KEY_BILL)) {
            mBillItem = getArguments().getParcelable(KEY_BILL);
        }
    }

    public void setListener(SurchargeListener listener) {
        mListener = listener;
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message stops the retained dialog from being dismissed when its
        // view is destroyed.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Preparing Payment");
        mDialog = progressDialog;
        // Back press and outside touch cannot close it.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        // inFlight stops a recreated dialog from posting another fetch. The fetch is posted to run
        // after this returns.
        if (!inFlight) {
            new Handler().post(new BeginFetchRunnable(this));
        }
        return mDialog;
    }

    public final void beginFetch() {
        inFlight = true;
    }
}
