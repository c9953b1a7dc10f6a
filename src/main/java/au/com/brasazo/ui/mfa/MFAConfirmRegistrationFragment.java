/*
 * Confirm screen for registering a phone number for MFA: it shows the number on a "Send SMS"
 * button, and confirming starts a RegisterMFAProgressDialogFragment that runs the registration
 * request. The five strings arrive as arguments or from saved state, go on to the dialog, and then
 * go on to MFAEnterSecurityCodeFragment. The fragment is the dialog's OtpResponseListener. It
 * attaches itself when its view is created and on resume, and detaches on pause and when its view
 * is destroyed, because the retained dialog can outlive this view. onResponse reads the credential
 * and event ids and navigates onward, while onError shows a message dialog.
 */
package au.com.brasazo.ui.mfa;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.inject.Inject;

import au.com.brasazo.R;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

import unnamed.MfaConfirmBackClickListener;
import unnamed.ConfirmClickListener;
import unnamed.ConfigStore;
import unnamed.DialogUtils;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.i18n.phonenumbers.NumberParseException;
import unnamed.OtpResponseListener;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import unnamed.StringUtils;
import unnamed.AnalyticsApi;

public class MFAConfirmRegistrationFragment extends RoboFragment implements OtpResponseListener {
    /**
     * Filled in onCreate from arguments on first creation or from the saved bundle afterwards, and
     * written back in onSaveInstanceState under the same keys.
     */
    String userId, username, password;

    @InjectView(R.id.confirm_btn)
    Button confirmButton;

    @InjectView(R.id.change_btn)
    Button changeButton;

    String phoneNumber;
    String loginIdentifier;

    /**
     * Null until a dialog is found by TAG in onCreateView or created in performRegistration. Each
     * lifecycle callback checks it before use.
     */
    RegisterMFAProgressDialogFragment registerMFAProgressDialog;

    public static MFAConfirmRegistrationFragment newInstance() {
        return new MFAConfirmRegistrationFragment();
    }

    @Inject
    public AnalyticsApi ga;

    @Inject
    ConfigStore appConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means first creation, so the values come from arguments. If there are no
        // arguments, all five fields stay null.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                loginIdentifier = getArguments().getString("loginIdentifier");
                userId = getArguments().getString("userId");
                username = getArguments().getString("username");
                password = getArguments().getString("password");
                phoneNumber = getArguments().getString("phoneNumber");
            }
        } else {
            loginIdentifier = savedInstanceState.getString("loginIdentifier");
            userId = savedInstanceState.getString("userId");
            username = savedInstanceState.getString("username");
            password = savedInstanceState.getString("password");
            phoneNumber = savedInstanceState.getString("phoneNumber");
        }
        // Sets the DisablePinMessage config flag to true every time this fragment is created,
        // including recreation.
        appConfig.putBooleanObject("DisablePinMessage", true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.confirmregistration, null);

        FragmentManager fm = getActivity().getSupportFragmentManager();
        // After recreation the FragmentManager may still hold the retained dialog under TAG.
        // Reattaching here routes its results to this new instance instead of the destroyed one.
        registerMFAProgressDialog = (RegisterMFAProgressDialogFragment) fm.findFragmentByTag(RegisterMFAProgressDialogFragment.TAG);
        if (registerMFAProgressDialog != null) {
            registerMFAProgressDialog.setCallbacks(this);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String formattedPhoneNumber = phoneNumber;

        PhoneNumber phone;
        try {
            // With an empty default region, parsing succeeds only for numbers with a leading + and
            // country code. Otherwise the exception leaves phone null and the raw text is shown.
            // For example, "+61412345678" is displayed as "+61 412 345 678".
            phone = PhoneNumberUtil.getInstance().parse(phoneNumber, "");
        } catch (NumberParseException e) {
            e.printStackTrace();
            phone = null;
        }
        if (phone != null) {
            formattedPhoneNumber = PhoneNumberUtil.getInstance().format(phone, PhoneNumberFormat.INTERNATIONAL);
        }
        confirmButton.setText(String.format("Send SMS to %s", formattedPhoneNumber));
        confirmButton.setOnClickListener(new ConfirmClickListener(MFAConfirmRegistrationFragment.this));
        changeButton.setOnClickListener(new MfaConfirmBackClickListener(MFAConfirmRegistrationFragment.this));


        // Tracks the screen only on first creation, so a rotation does not count as a second view.
        if (savedInstanceState == null) {
            ga.trackScreen(MFAConfirmRegistrationFragment.this);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching while paused stops the dialog from calling into a fragment that is not in the
        // foreground. onResume attaches it again.
        if (registerMFAProgressDialog != null) {
            registerMFAProgressDialog.setCallbacks(null);
        }
    }

    @Override
    public void onDestroyView() {
        if (registerMFAProgressDialog != null) {
            registerMFAProgressDialog.setCallbacks(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle("Confirm number");
        if (registerMFAProgressDialog != null) {
            registerMFAProgressDialog.setCallbacks(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        // Keys match those read in onCreate, so a recreated fragment restores the same five
        // values.
        out.putString("loginIdentifier", loginIdentifier);
        out.putString("userId", userId);
        out.putString("username", username);
        out.putString("password", password);
        out.putString("phoneNumber", phoneNumber);
        super.onSaveInstanceState(out);
    }

    /**
     * Builds a fresh dialog from the current fields, attaches this fragment as its listener, and
     * shows it under TAG so onCreateView can find it again after recreation.
     */
    public final void performRegistration() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        registerMFAProgressDialog = RegisterMFAProgressDialogFragment.newInstance(phoneNumber, loginIdentifier, userId, username, password);
        registerMFAProgressDialog.setCallbacks(this);
        if (registerMFAProgressDialog != null) {
            if (!registerMFAProgressDialog.isAdded()) {
                registerMFAProgressDialog.show(fm, RegisterMFAProgressDialogFragment.TAG);
            }
        }

    }

    /**
     * Returns early when detached, because navigation needs the activity's FragmentManager.
     */
    @Override
    public void onResponse(int requestCode, String path, String response) {
        if (getActivity() == null) {
            return;
        }
        // Empty-string defaults mean the next screen always receives each key, even when the
        // response omits a field.
        String credentialId = "", credentialType = "", mfaEventId = "";

        JsonParser jsonParser = new JsonParser();
        final JsonObject responseJson = jsonParser.parse(response).getAsJsonObject();

        // Only the first entry of a non-null, non-empty credentials array is used. For example,
        // {"credentials":[{"credentialId":"c1","credentialType":"SMS"}],"mfaEventId":"e9"} yields
        // c1, SMS and e9, while {"credentials":[]} leaves both credential values empty.
        if (responseJson.has("credentials") && !(responseJson.get("credentials") instanceof JsonNull) && responseJson.get("credentials").getAsJsonArray().size() > 0) {
            JsonObject credentialObj = responseJson.get("credentials").getAsJsonArray().get(0).getAsJsonObject();
            if (credentialObj.has("credentialId") && !(credentialObj.get("credentialId") instanceof JsonNull)) {
                credentialId = credentialObj.get("credentialId").getAsString();
            }
            if (credentialObj.has("credentialType") && !(credentialObj.get("credentialType") instanceof JsonNull)) {
                credentialType = credentialObj.get("credentialType").getAsString();
            }
        }
        if (responseJson.has("mfaEventId") && !(responseJson.get("mfaEventId") instanceof JsonNull)) {
            mfaEventId = responseJson.get("mfaEventId").getAsString();
        }


        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment newFragment = new MFAEnterSecurityCodeFragment();
        Bundle args = new Bundle();
        // The Bundle is attached before it is filled, but it is the same object, so the later puts
        // still reach the new fragment.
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
        // Adding to the back stack lets Back return to this confirm screen.
        ft.addToBackStack("MFAEnterSecurityCode");
        ft.commit();
    }

    @Override
    public void onError(int requestCode, String path, String errorResponse) {
        // This default message is kept when errorResponse is empty, fails to parse, or lacks
        // errorInfo.errorDescription. For example, {"errorInfo":{"errorDescription":"Number
        // blocked"}} shows "Number blocked".
        String msg = "Could not contact validation server, please try again.";
        try {
            if (!StringUtils.isEmpty(errorResponse)) {
                JsonParser jsonParser = new JsonParser();
                final JsonObject loginErrorResponseObj = jsonParser.parse(errorResponse).getAsJsonObject();

                if (loginErrorResponseObj.has("errorInfo") && !(loginErrorResponseObj.get("errorInfo") instanceof JsonNull)) {
                    JsonObject errorInfoObj = loginErrorResponseObj.get("errorInfo").getAsJsonObject();
                    if (errorInfoObj.has("errorDescription") && !(errorInfoObj.get("errorDescription") instanceof JsonNull)) {
                        msg = errorInfoObj.get("errorDescription").getAsString();
                    }
                    if (errorInfoObj.has("errorId") && !(errorInfoObj.get("errorId") instanceof JsonNull)) {
                        String errorCode = errorInfoObj.get("errorId").getAsString();
                    }
                }
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        DialogUtils.showMessageDialog(getActivity(), "Error", msg);
    }
}
