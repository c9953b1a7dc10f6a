package au.com.brasazo.ui.mfa;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;

import au.com.brasazo.models.UserProfile;

import com.google.inject.Inject;

import roboguice.fragment.RoboDialogFragment;

import unnamed.VerifySubmitRunnable;
import unnamed.VerifyResponseHandler;
import unnamed.ActivationCodeResponseHandler;
import unnamed.SmsLoginResponseHandler;
import unnamed.LoginTokenResponseHandler;
import unnamed.ForwardResponseHandler;
import unnamed.ValidatedResponseHandler;
import unnamed.ApiResultListener;
import unnamed.StringUtils;
import unnamed.AuthManager2;
import unnamed.RequestApi;
import unnamed.ProviderApi;
import unnamed.ConfigStore;

/* Progress dialog fragment that submits the SMS security code */
public class MFAEnterSecurityCodeFragment$VerifyMFAProgressDialog extends RoboDialogFragment {
    public
    @Inject
    Application appContext;
    public
    @Inject
    RequestApi authClient;
    public
    @Inject
    ProviderApi consumerAPIClient;
    public
    @Inject
    AuthManager2 authenticationManager;
    public
    @Inject
    ConfigStore config;

    private String loginIdentifier;
    public String credentialId;
    private String credentialType;
    private String mfaEventId;
    private String otp;
    public UserProfile userProfile;
    public String existingCredentialId;

    // hold on to verify callbacks
    public ApiResultListener listener;
    public boolean inFlight;
    public Dialog mDialog;
    public static final String TAG = "VERIFY_MFA_SECURITY_CODE_PROGRESS_DIALOG";
    public UserProfile mUserProfile;
    public String mSessionToken;
    /**
     * The empty-string defaults last only while the key is absent from the arguments. newInstance
     * always writes both keys, so a null argument leaves these null.
     */
    public String username = "";
    public String password = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so the in-flight verify and its listener survive recreation. onCreate does not
        // reread arguments into a retained instance.
        setRetainInstance(true);
        if (savedInstanceState == null) {
            if (getArguments() != null && getArguments().containsKey("loginIdentifier")) {
                loginIdentifier = getArguments().getString("loginIdentifier");
            }
            if (getArguments() != null && getArguments().containsKey("credentialId")) {
                credentialId = getArguments().getString("credentialId");
            }
            if (getArguments() != null && getArguments().containsKey("credentialType")) {
                credentialType = getArguments().getString("credentialType");
            }
            if (getArguments() != null && getArguments().containsKey("mfaEventId")) {
                mfaEventId = getArguments().getString("mfaEventId");
            }
            if (getArguments() != null && getArguments().containsKey("otp")) {
                otp = getArguments().getString("otp");
            }
            if (getArguments() != null && getArguments().containsKey("userProfile")) {
                userProfile = getArguments().getParcelable("userProfile");
            }
            if (getArguments() != null && getArguments().containsKey("existingCredentialId")) {
                existingCredentialId = getArguments().getString("existingCredentialId");
            }
            if (getArguments() != null && getArguments().containsKey("username")) {
                username = getArguments().getString("username");
            }
            if (getArguments() != null && getArguments().containsKey("password")) {
                password = getArguments().getString("password");
            }
        }
    }

    /**
     * Every key is put even when its value is null. So onCreate's containsKey checks pass for
     * instances made here, and a null value overwrites a field's default.
     */
    public static MFAEnterSecurityCodeFragment$VerifyMFAProgressDialog newInstance
            (String username, String password, String loginIdentifier, String credentialId, String credentialType,
             String mfaEventId, String otp, UserProfile userProfile, String existingCredentialId) {
        MFAEnterSecurityCodeFragment$VerifyMFAProgressDialog f = new MFAEnterSecurityCodeFragment$VerifyMFAProgressDialog();
        Bundle args = new Bundle();
        args.putString("credentialId", credentialId);
        args.putString("loginIdentifier", loginIdentifier);
        args.putString("credentialType", credentialType);
        args.putString("mfaEventId", mfaEventId);
        args.putString("otp", otp);
        args.putParcelable("userProfile", userProfile);
        args.putString("existingCredentialId", existingCredentialId);
        args.putString("username", username);
        args.putString("password", password);

        f.setArguments(args);
        return f;
    }

    public void setCallbacks(ApiResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        // Keeps the rotation-time dismiss from reaching DialogFragment's onDismiss, which would
        // remove this retained fragment.
        if (getDialog() != null && getRetainInstance()) getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Verifying");
        mDialog = dialog;
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        // Posting delays the submit until after the dialog is created. inFlight stops a rebuilt
        // dialog from submitting the code twice.
        if (!inFlight) {
            new Handler().post(new VerifySubmitRunnable(this));
        }
        dialog.show();
        return mDialog;
    }

    public final void doSubmit() {
        // Set before any handler exists, so a rebuilt dialog cannot start a second verify.
        inFlight = true;

        VerifyResponseHandler finishHandler = new VerifyResponseHandler(this);
        ActivationCodeResponseHandler fetchActivationCodeHandler = new ActivationCodeResponseHandler(this);
        SmsLoginResponseHandler smsLoginHandler = new SmsLoginResponseHandler(this, fetchActivationCodeHandler);
        LoginTokenResponseHandler tokenHandler = new LoginTokenResponseHandler(this);
        ForwardResponseHandler forwardResponseHandler = new ForwardResponseHandler(this);
        ValidatedResponseHandler validatedHandler = new ValidatedResponseHandler(this, forwardResponseHandler);

        // Both branches send the same loginIdentifier, mfaEventId and otp; only the handler
        // differs. tokenHandler is used when loginIdentifier is non-empty. validatedHandler, built
        // with forwardResponseHandler, is used when it is null or empty.
        if (!StringUtils.isEmpty(loginIdentifier)) {
            authClient.sendRequest(this, loginIdentifier, mfaEventId, otp, tokenHandler);
        } else {
            authClient.sendRequest(this, loginIdentifier, mfaEventId, otp, validatedHandler);
        }
    }

}
