package au.com.brasazo.ui.login;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.google.inject.Inject;

import roboguice.fragment.RoboDialogFragment;

import unnamed.PinVerifyCallback;
import unnamed.SmsCodeCallback;
import unnamed.LoginResponseCallback;
import unnamed.MfaRetryCallback;
import unnamed.LoginCallback;
import unnamed.ResponseListener2;
import unnamed.StringUtils;
import unnamed.JsonObject;
import unnamed.AuthFailure;
import unnamed.AuthManager2;
import unnamed.RequestApi;
import unnamed.ConfigStore;

/**
 * A retained, non-cancelable progress dialog that runs one password login or one PIN verify. Its
 * state survives activity recreation, and results go to listener.
 */
public class LoginFragment$LoginProgressDialogFragment extends RoboDialogFragment {
    public static final String TAG = "LOGIN_PROGRESS_DIALOG";

    public String username;
    public String password;
    public String loginId;
    public String mfaEventId;
    public String credentialId;
    public String credentialType;
    /**
     * Set by doSubmit and cleared by continueToMfa. onCreateDialog runs again on recreation, and
     * this flag keeps it from submitting the credentials twice.
     */
    public boolean inFlight;
    public ResponseListener2 listener;
    public Dialog mDialog;
    public AuthFailure mEvent;
    private String pin;

    @Inject
    public Application appContext;
    @Inject
    public AuthManager2 authenticationManager;
    @Inject
    public ConfigStore appConfig;

    @Inject
    public RequestApi authClient;


    public static LoginFragment$LoginProgressDialogFragment newInstance(String username, String password) {
        LoginFragment$LoginProgressDialogFragment frag =
                new LoginFragment$LoginProgressDialogFragment();

        Bundle args = new Bundle();
        args.putString("username", username);
        args.putString("password", password);
        frag.setArguments(args);

        return frag;
    }


    public static LoginFragment$LoginProgressDialogFragment newInstance(String pin) {
        LoginFragment$LoginProgressDialogFragment frag =
                new LoginFragment$LoginProgressDialogFragment();

        Bundle args = new Bundle();
        args.putString("pin", pin);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Keeps the fields and the running request across recreation. The arguments are read only
        // on first creation.
        setRetainInstance(true);
        if (savedInstanceState == null) {

            if (getArguments() != null &&
                    getArguments().containsKey("username")) {
                username = getArguments().getString("username");
            }
            if (getArguments() != null &&
                    getArguments().containsKey("password")) {
                password = getArguments().getString("password");
            }

            if (getArguments() != null &&
                    getArguments().containsKey("pin")) {
                pin = getArguments().getString("pin");
            }
        }
    }

    public void setCallbacks(ResponseListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        // Without this, a retained dialog fragment's dialog is dismissed when its view is
        // destroyed on rotation.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Logging in. Please wait.");
        mDialog = dialog;
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);

        // A non-empty pin selects PIN verification, and otherwise the username and password are
        // submitted.
        if (!inFlight) {
            if(!StringUtils.isEmpty(pin)){
                doPinSubmit();
            } else {
                doSubmit();
            }
        }

        dialog.show();
        return mDialog;
    }

    private void doPinSubmit() {
        authenticationManager.loadCredentials(pin, new PinVerifyCallback(this));
    }

    public final void doSubmit() {

        inFlight = true;

        SmsCodeCallback mfaResponse = new SmsCodeCallback(this);
        new LoginResponseCallback(this, mfaResponse);
        new MfaRetryCallback(this, mfaResponse);
        LoginCallback loginResponse = new LoginCallback(this, mfaResponse);
        authenticationManager.login(this, username, password, loginResponse);

    }


    /**
     * Builds the four keys LoginFragment.onResponse treats as an MFA challenge, plus the password.
     * The dialog is dismissed first. If no listener is attached, for example between views, the
     * result is dropped.
     */
    public final void continueToMfa() {

        JsonObject errorResponse = new JsonObject();
        errorResponse.addProperty("credentialId", credentialId);
        errorResponse.addProperty("credentialType", credentialType);
        errorResponse.addProperty("loginIdentifier", loginId);
        errorResponse.addProperty("mfaEventId", mfaEventId);
        errorResponse.addProperty("password", password);
        mDialog.dismiss();
        inFlight = false;
        if (listener != null) {

            listener.onResponse(3005,
                    "No stored credential found on device",
                    errorResponse);
        }
    }
}
