package au.com.brasazo.ui.mfa;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;

import com.google.inject.Inject;

import roboguice.fragment.RoboDialogFragment;

import unnamed.ResendSmsSubmitRunnable;
import unnamed.ResendSmsResponseHandler;
import unnamed.ResendSmsListener;
import unnamed.RequestApi;

/* Progress dialog fragment to resend SMS */
public class MFAEnterSecurityCodeFragment$ResendSMSProgressDialog extends RoboDialogFragment {
    @Inject
    RequestApi authClient;

    private String credentialId;
    private String credentialType;
    private String loginIdentifier;
    public ResendSmsListener listener;
    public boolean inFlight;
    public Dialog mDialog;
    public static final String TAG = "RESEND_SMS_DIALOG";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so the request in flight and its listener survive the activity being recreated.
        // Fields set here persist, so arguments are read only on first creation.
        setRetainInstance(true);
        if (savedInstanceState == null) {
            if (getArguments() != null && getArguments().containsKey("credentialId")) {
                credentialId = getArguments().getString("credentialId");
            }
            if (getArguments() != null && getArguments().containsKey("credentialType")) {
                credentialType = getArguments().getString("credentialType");
            }
            if (getArguments() != null && getArguments().containsKey("loginIdentifier")) {
                loginIdentifier = getArguments().getString("loginIdentifier");
            }
        }
    }

    public static MFAEnterSecurityCodeFragment$ResendSMSProgressDialog newInstance(String credentialId, String credentialType, String loginIdentifier) {
        MFAEnterSecurityCodeFragment$ResendSMSProgressDialog f = new MFAEnterSecurityCodeFragment$ResendSMSProgressDialog();
        Bundle args = new Bundle();
        args.putString("credentialId", credentialId);
        args.putString("credentialType", credentialType);
        args.putString("loginIdentifier", loginIdentifier);

        f.setArguments(args);
        return f;
    }

    public void setCallbacks(ResendSmsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        // Without this, destroying the view on rotation dismisses the dialog, and DialogFragment's
        // onDismiss removes the retained fragment.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Resending SMS");
        mDialog = dialog;
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        // inFlight stops a second request when the dialog is rebuilt after rotation. The submit is
        // posted so it runs after onCreateDialog returns.
        if (!inFlight) {
            new Handler().post(new ResendSmsSubmitRunnable(this));
        }
        dialog.show();
        return mDialog;
    }

    public final void doSubmit() {
        // Set before the request and never cleared in this class.
        inFlight = true;
        authClient.sendUpdate(MFAEnterSecurityCodeFragment$ResendSMSProgressDialog.this, credentialId,
                credentialType, loginIdentifier, new ResendSmsResponseHandler(MFAEnterSecurityCodeFragment$ResendSMSProgressDialog.this));

    }

}
