/*
 * Shows the screen where the user types the SMS security code sent to a mobile number, with
 * verify, resend and call-support buttons. Verify sends the code and the number, with its leading
 * plus removed, to the login MFA API. saveMobileNumberInUserProfile stores the number through the
 * provider API, and resend asks PhoneRegistrationHelper to register the number again. The resend
 * button is enabled by a runnable posted ten seconds after a fresh view is built. Two public flags
 * record whether the button was enabled or already clicked; they are saved across recreation so
 * the delay is not restarted.
 */
package au.com.brasazo.ui.mfa;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import au.com.brasazo.R;

import com.google.inject.Inject;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

import unnamed.CallSupportClickListener;
import unnamed.EnableResendButtonRunnable;
import unnamed.MessageBus;
import unnamed.NewVerifyClickListener;
import unnamed.PhoneRegistrationHelper;
import unnamed.ProviderApi;
import unnamed.LoginMfaApi;
import unnamed.ResendOtpCallback;
import unnamed.NewMfaResendSmsClickListener;
import unnamed.SaveMobileNumberCallback;
import unnamed.SaveMobileNumberResponseCallback;
import unnamed.StringUtils;

public class NewMFAEnterSecurityCodeFragment extends RoboFragment {
    /**
     * Together with isResendSMSButtonClicked this decides the button state in onViewCreated; in
     * this class neither flag changes except when restored from saved state.
     */
    public boolean isResendSMSButtonEnabled = false;
    public boolean isResendSMSButtonClicked = false;
    @Inject
    public MessageBus messageBus;

    @InjectView(R.id.resend_sms_button)
    public Button resendSMSButton;

    @InjectView(R.id.smsCode)
    EditText smsCode;

    @InjectView(R.id.verify_button)
    Button verifyButton;

    @InjectView(R.id.sms_security_code_text)
    TextView smsSecurityCodeText;

    @Inject
    Application appContext;

    @InjectView(R.id.call_customer_support_button)
    Button callCustomerSupportButton;

    @Inject
    ProviderApi consumerClient;

    @Inject
    LoginMfaApi authClient;

    private String mobileNumber;

    public static NewMFAEnterSecurityCodeFragment newInstance(String mobileNumber) {
        Bundle args = new Bundle();
        args.putString("mobile", mobileNumber);
        NewMFAEnterSecurityCodeFragment fragment = new NewMFAEnterSecurityCodeFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Requires arguments as set by newInstance; without them getArguments() is null and this
        // call throws. The number is not saved in onSaveInstanceState because fragment arguments
        // are kept across recreation.
        mobileNumber = arguments.getString("mobile");

        if (savedInstanceState != null)
        {
            // Each flag is restored only if its key is present; otherwise it keeps its default of
            // false.
            if (savedInstanceState.containsKey("isResendSMSButtonClicked"))
                isResendSMSButtonClicked = savedInstanceState.getBoolean("isResendSMSButtonClicked");

            if (savedInstanceState.containsKey("isResendSMSButtonEnabled"))
                isResendSMSButtonEnabled = savedInstanceState.getBoolean("isResendSMSButtonEnabled");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        return inflater.inflate(R.layout.new_mfa_enter_security_code_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        verifyButton.setOnClickListener(new NewVerifyClickListener(this));
        resendSMSButton.setOnClickListener(new NewMfaResendSmsClickListener(this));
        callCustomerSupportButton.setOnClickListener(new CallSupportClickListener(this));
        String stringFormat = getActivity().getResources().getString(R.string.check_sms_and_enter_security_code);
        // The number is appended in bold HTML after the resource text and followed by a full stop,
        // then rendered with Html.fromHtml.
        String smsSecurityTxt = stringFormat + " <b>" + this.mobileNumber +"</b>.";
        smsSecurityCodeText.setText(Html.fromHtml(smsSecurityTxt));
        // The button is enabled only when the delay has run and no resend has been made yet. With
        // both flags false, the button is disabled and a new 10 s timer starts. With enabled true
        // and clicked false, the button is enabled and no timer starts. With clicked true, the
        // button is disabled and no timer starts, whatever the other flag is.
        resendSMSButton.setEnabled(!isResendSMSButtonClicked && isResendSMSButtonEnabled);
        //check for resend done during savestate
        if (!isResendSMSButtonEnabled && !isResendSMSButtonClicked) {
            enableResendButtonAfterDelay();
        }
    }

    public final void enableResendButtonAfterDelay() {
        Runnable enableButton = new EnableResendButtonRunnable(this);
        // Posted on the button's own queue, so the runnable runs on the UI thread 10000 ms, ten
        // seconds, later.
        resendSMSButton.postDelayed(enableButton, 10000);
    }

    public final void launchDialer() {

        // Does nothing on a device without a phone radio or without a SIM card.
        if (canNotMakeCalls())
            return;

        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:5550100"));
        // Required because the activity is started from the Application context rather than from
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    private boolean canNotMakeCalls() {
        TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Activity.TELEPHONY_SERVICE);
        int phoneType = tm.getPhoneType();
        tm = (TelephonyManager) appContext.getSystemService(Activity.TELEPHONY_SERVICE);
        int simState = tm.getSimState();

        // True when either check fails; a SIM state other than absent, such as locked or unknown,
        // still counts as able to call.
        return (phoneType == TelephonyManager.PHONE_TYPE_NONE) || (simState == TelephonyManager.SIM_STATE_ABSENT);
    }

    public final void onResendSMSButtonPressed() {
        // The result is reported to a ResendOtpCallback holding this fragment.
        PhoneRegistrationHelper.registerPhone(appContext,
                getActivity(),
                mobileNumber,
                authClient,
                new ResendOtpCallback(this));

    }

    public final void onResentOtpSuccess() {
    }




    public final void onVerifyButtonPressed() {
        String code = getSmsCode();
        // An empty code sends nothing and gives no feedback.
        if (!StringUtils.isEmpty(code)) {
            SaveMobileNumberCallback requestExecuteCallback = new SaveMobileNumberCallback(this);
            // The number goes out with its leading plus removed, while
            // saveMobileNumberInUserProfile passes it unchanged. The callback is wrapped by
            // withProgress with the given message.
            authClient.confirmMobileNumber(appContext, PhoneRegistrationHelper.stripPlus(mobileNumber), code,
                    PhoneRegistrationHelper.withProgress(getActivity(), requestExecuteCallback, "Validating sms code"));
        }
    }

    public final void saveMobileNumberInUserProfile() {
        // Uses the provider client, not the login MFA client used for confirmation and resend.
        PhoneRegistrationHelper.savePhone(appContext,
                getActivity(),
                mobileNumber,
                consumerClient,
                new SaveMobileNumberResponseCallback(this));
    }

    private String getSmsCode() {
        return smsCode.getText().toString();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written after super; onCreate reads both keys back.
        outState.putBoolean("isResendSMSButtonEnabled", isResendSMSButtonEnabled);
        outState.putBoolean("isResendSMSButtonClicked", isResendSMSButtonClicked);

    }
}
