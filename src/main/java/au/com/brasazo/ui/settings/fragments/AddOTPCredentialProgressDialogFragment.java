/*
 * Shows a retained, non-cancelable "Saving changes" progress dialog and sends the stored phone
 * number to the login MFA API as an "SMS_OTP" credential. The number comes from newInstance's
 * arguments. onCreateDialog schedules the submit runnable only while inFlight is false, and
 * doSubmit sets inFlight before calling sendUpdateSimple with an OtpCredentialCallback, so
 * recreating the dialog never resubmits.
 */
package au.com.brasazo.ui.settings.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;

import com.google.inject.Inject;

import roboguice.fragment.RoboDialogFragment;

import unnamed.AddCredentialListener;
import unnamed.OtpSubmitRunnable;
import unnamed.OtpCredentialCallback;
import unnamed.LoginMfaApi;

public class AddOTPCredentialProgressDialogFragment extends RoboDialogFragment {

    /**
     * Taken from the "phoneNumber" argument in onCreate and sent unchanged by doSubmit.
     */
    private String phoneNumber;
    public static final String TAG = "ADD_OTP_CREDENTIAL_DIALOG";
    public Dialog mDialog;
    public boolean inFlight;
    /**
     * Set through setCallbacks. Setting it again after recreation updates the retained instance.
     */
    public AddCredentialListener listener;

    private static final String OTP_TYPE = "SMS_OTP";

    @Inject
    LoginMfaApi authClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained, so inFlight and the listener survive a configuration change.
        this.setRetainInstance(true);

        // Arguments survive process death, so read them on every creation.
        if ( getArguments() != null ){
            if ( getArguments().containsKey("phoneNumber") ) {
                this.phoneNumber = getArguments().getString("phoneNumber");
            }
        }
    }

    public static AddOTPCredentialProgressDialogFragment newInstance(String phoneNumber){
        AddOTPCredentialProgressDialogFragment fragment = new AddOTPCredentialProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString("phoneNumber", phoneNumber);
        fragment.setArguments(args);
        return fragment;
    }


    public void setCallbacks(AddCredentialListener listener){
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message keeps the retained dialog from being closed when its view
        // is destroyed on recreation.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Saving changes");
        mDialog = progressDialog;
        // The dialog can be dismissed neither by back nor by an outside touch.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        // The submit is posted to run after the dialog is created, and skipped when a request is
        // already in flight.
        if ( ! inFlight ) {
            new Handler().post(new OtpSubmitRunnable(AddOTPCredentialProgressDialogFragment.this));
        }
        progressDialog.show();
        return mDialog;
    }

    public final void doSubmit(){
        // Set before the API call, which the onCreateDialog guard relies on.
        inFlight = true;

        OtpCredentialCallback callback = new OtpCredentialCallback(AddOTPCredentialProgressDialogFragment.this);
        authClient.sendUpdateSimple(AddOTPCredentialProgressDialogFragment.this, this.phoneNumber, OTP_TYPE, callback);

    }//doSubmit

}//AddOTPCredentialProgressDialogFragment
