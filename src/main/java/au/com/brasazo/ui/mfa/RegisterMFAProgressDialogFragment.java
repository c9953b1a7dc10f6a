/*
 * A progress dialog that stays across activity recreation and cannot be cancelled, and that
 * carries out the SMS OTP registration request. newInstance packs five strings into arguments, and
 * onCreate copies them into fields. onCreateDialog shows "Registering" and, unless a request is
 * already in flight, posts a RegisterMfaSubmitRunnable built on this fragment. doSubmit sets
 * inFlight and sends the request through authClient with handlers wrapped around this fragment.
 * newMfaEnterSecurityFragment dismisses the dialog, clears inFlight and opens the security-code
 * screen.
 */
package au.com.brasazo.ui.mfa;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.google.inject.Inject;

import au.com.brasazo.R;

import roboguice.fragment.RoboDialogFragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import unnamed.OtpResponseListener;
import unnamed.PhoneRegistrationHelper;
import unnamed.RegisterMfaResponseHandler;
import unnamed.RegisterMfaSmsHandler;
import unnamed.LoginMfaApi;
import unnamed.RegisterMfaSubmitRunnable;

public class RegisterMFAProgressDialogFragment extends RoboDialogFragment {
    public static final String TAG = "REGISTER_MFA_DIALOG";
    private static final String OTP_TYPE = "SMS_OTP";
    /**
     * Set by doSubmit and cleared by newMfaEnterSecurityFragment. Because the instance is
     * retained, it stays true across rotation, so a rebuilt dialog does not post a second
     * submission.
     */
    public boolean inFlight;
    /**
     * Set through setCallbacks by the hosting screen. Passing null detaches it.
     */
    public OtpResponseListener listener;
    public Dialog mDialog;
    public String phoneNumber;
    public String loginIdentifier;

    private String userId;
    private String username;
    private String password;

    @Inject
    LoginMfaApi authClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps inFlight, listener and the strings alive while the activity
        // is recreated.
        setRetainInstance(true);
        // Arguments are read on every creation; a retained instance skips onCreate and keeps its fields.
        if (getArguments() != null) {
            // Each key is checked separately, so a missing key leaves its field unchanged rather
            // than setting it to null.
            if (getArguments() != null && getArguments().containsKey("loginIdentifier")) {
                loginIdentifier = getArguments().getString("loginIdentifier");
            }

            if (getArguments() != null && getArguments().containsKey("userId")) {
                userId = getArguments().getString("userId");
            }

            if (getArguments() != null && getArguments().containsKey("phoneNumber")) {
                phoneNumber = getArguments().getString("phoneNumber");
            }

            if (getArguments() != null && getArguments().containsKey("username")) {
                username = getArguments().getString("username");
            }

            if (getArguments() != null && getArguments().containsKey("password")) {
                password = getArguments().getString("password");
            }
        }
    }

    public static RegisterMFAProgressDialogFragment newInstance(String phoneNumber, String loginIdentifier, String userId, String username, String password) {
        RegisterMFAProgressDialogFragment frag = new RegisterMFAProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString("phoneNumber", phoneNumber);
        args.putString("loginIdentifier", loginIdentifier);
        args.putString("userId", userId);
        args.putString("username", username);
        args.putString("password", password);
        frag.setArguments(args);
        return frag;
    }

    public void setCallbacks(OtpResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView()
    {
        // Clearing the dismiss message on a retained dialog keeps its view teardown during
        // recreation from dismissing the dialog and removing the fragment.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Registering");
        mDialog = dialog;
        // Neither Back nor an outside touch can close the dialog while the request runs.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);

        if (!inFlight) {
            // Posting through a Handler defers the submission until after onCreateDialog has
            // returned.
            Handler handler = new Handler();
            handler.post(new RegisterMfaSubmitRunnable(RegisterMFAProgressDialogFragment.this));
        }
        dialog.show();

        return mDialog;
    }

    public void newMfaEnterSecurityFragment(String credentialId, String credentialType, String mfaEventId) {
        // Needs mDialog set by onCreateDialog and an attached activity for the FragmentManager.
        mDialog.dismiss();
        inFlight = false;
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment newFragment = new MFAEnterSecurityCodeFragment();
        Bundle args = new Bundle();
        newFragment.setArguments(args);
        args.putString("loginIdentifier", loginIdentifier);
        args.putString("credentialId", credentialId);
        args.putString("credentialType", credentialType);
        args.putString("mfaEventId", mfaEventId);
        args.putBoolean("isFirstTimeRegistration", true);

        args.putString("username", username);
        args.putString("password", password);

        // Replace the content of the MFA fragment holder with this fragment
        // and add the transaction to the back stack
        ft.replace(R.id.MFA_fragment_holder, newFragment, "MFAEnterSecurityCode");
        ft.addToBackStack("MFAEnterSecurityCode");
        ft.commit();
    }

    public final void doSubmit() {
        inFlight = true;
        // The response handler is wrapped by the SMS handler, and only the outer handler is given
        // to authClient.
        RegisterMfaResponseHandler responseHandler = new RegisterMfaResponseHandler(this);
        RegisterMfaSmsHandler handler = new RegisterMfaSmsHandler(this, responseHandler);
        // The number is passed through PhoneRegistrationHelper.stripPlus, and the OTP type is
        // always SMS_OTP.
        authClient.sendRequestFull(this, PhoneRegistrationHelper.stripPlus(phoneNumber), OTP_TYPE, loginIdentifier, userId, handler);
    }

}
