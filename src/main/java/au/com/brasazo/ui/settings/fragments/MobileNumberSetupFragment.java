/*
 * Lets the user pick a new mobile number through InternationalPhoneNumberSelector and starts
 * registering it. The selector reports back through valid and invalid, which enable the button
 * only for a verified number that differs from the existing one. A press fetches the verified
 * number and, since isMfaEnabled always returns true, registers it through PhoneRegistrationHelper
 * with a RegisterMobileCallback. showEnterOtpScreen then swaps in the security-code entry screen
 * for that number. newMobileNumber is kept on the instance so a recreated view shows it again.
 */
package au.com.brasazo.ui.settings.fragments;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import au.com.brasazo.R;
import au.com.brasazo.models.UserProfile;
import au.com.brasazo.ui.mfa.NewMFAEnterSecurityCodeFragment;
import au.com.brasazo.ui.views.intphonenumbers.InternationalPhoneNumberSelector;

import com.google.inject.Inject;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

import unnamed.SendSmsClickListener;
import unnamed.RegisterMobileCallback;
import unnamed.SaveMobileCallback;
import unnamed.MobileNumberValidationListener;
import unnamed.StringUtils;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import unnamed.MessageBus;
import unnamed.AuthManager;
import unnamed.LoginMfaApi;
import unnamed.ProviderApi;
import unnamed.PhoneRegistrationHelper;

/**
 * Fragment to add a mobile number
 */
public class MobileNumberSetupFragment extends RoboFragment implements MobileNumberValidationListener{

    @InjectView(R.id.internationalPhoneNumberSelector)
    InternationalPhoneNumberSelector internationalPhoneNumberSelector;

    @InjectView(R.id.sendSmsButton)
    Button sendSmsButton;


    @Inject
    AuthManager authManager;

    @Inject
    Application appContext;

    @Inject
    LoginMfaApi authClient;

    @Inject
    ProviderApi consumerClient;

    /**
     * The number read from the "phoneNumber" argument, which valid() compares against.
     */
    String existingMobileNumber;

    public @Inject
    MessageBus messageBus;

    /**
     * Set on each button press and put back into the selector when the view is recreated.
     */
    private String newMobileNumber;

    /**
     * Packs the existing number and the old profile into the arguments. Only "phoneNumber" is read
     * in onCreate.
     */
    public static MobileNumberSetupFragment getInstance(String existingMobileNumber, UserProfile oldUserProfile) {
        MobileNumberSetupFragment instance = new MobileNumberSetupFragment();
        Bundle args = new Bundle();
        args.putString("phoneNumber", existingMobileNumber);
        args.putParcelable("oldUserProfile", oldUserProfile);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Returns true unconditionally, which selects the button label and the registration branch in
     * onPressSendSms.
     */
    public boolean isMfaEnabled(){
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.existingMobileNumber = getArguments().getString("phoneNumber");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(2130903111, container, false);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        if ( isMfaEnabled() ){
            sendSmsButton.setText("SMS me");
        } else {
            sendSmsButton.setText("Save");
        }

        sendSmsButton.setOnClickListener(new SendSmsClickListener(this));

        // The listener is set before the number is restored and the lookup started, so valid and
        // invalid calls from the selector reach this fragment.
        internationalPhoneNumberSelector.setMobileNumberValidationLsitener(this);
        if (newMobileNumber != null) {
            internationalPhoneNumberSelector.setPhoneNumber(newMobileNumber);
        }
        internationalPhoneNumberSelector.startAsyncLookup();

        // The button starts disabled and is enabled only from valid().
        this.sendSmsButton.setEnabled(false);

    }//onViewCreated

    public void onPressSendSms(){
        // Only a non-empty verified number proceeds, so a press with no verified number does
        // nothing.
        newMobileNumber = internationalPhoneNumberSelector.getVerifiedNumber();
        if ( ! StringUtils.isEmpty(newMobileNumber) ) {
            if ( isMfaEnabled() ){
                startMFAFlow(newMobileNumber);
            } else {
                saveMobileNumberInUserProfile(newMobileNumber);
            }
        }
    }

    private void startMFAFlow(String newMobileNumber) {
        // The callback also gets the number, so the next step knows which number the code was sent
        // to.
        PhoneRegistrationHelper.registerPhone(appContext, getActivity(), newMobileNumber, authClient, new RegisterMobileCallback(this, newMobileNumber));
    }

    private void saveMobileNumberInUserProfile(String newMobileNumber) {
        // Saves through the provider API instead of registering, with SaveMobileCallback receiving
        // the result.
        PhoneRegistrationHelper.savePhone(appContext, getActivity(), newMobileNumber, consumerClient, new SaveMobileCallback(this));
    }

    public final void showEnterOtpScreen(String newMobileNumber) {
        NewMFAEnterSecurityCodeFragment mfEnterSecurityCodeFragment = NewMFAEnterSecurityCodeFragment.newInstance(newMobileNumber);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Replaces the content of R.id.frame and adds the change to the back stack under the same
        // name, so back returns to this screen.
        fragmentTransaction.replace(R.id.frame, mfEnterSecurityCodeFragment, "newMFAEnterSecurityCodeFragment");
        fragmentTransaction.addToBackStack("newMFAEnterSecurityCodeFragment");
        fragmentTransaction.commit();
    }

    @Override
    public void invalid() {
        // An invalid entry always disables the button.
        this.sendSmsButton.setEnabled(false);

    }

    @Override
    public void valid(String normalisedMobileNumber) {
        // Enabled only for a change. For example, re-entering the existing number disables the
        // button. If no existing number was given, any valid number enables it.
        this.sendSmsButton.setEnabled( ! normalisedMobileNumber.equals(existingMobileNumber) );
    }
}//MobileNumberSetupFragment
