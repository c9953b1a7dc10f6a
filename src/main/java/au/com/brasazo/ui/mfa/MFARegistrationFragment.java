/*
 * Shows the first step of mobile number registration for multi-factor sign-in: a phone number
 * selector and an authorise button that the selector's validation callbacks enable or disable. The
 * login identifier, user id, username and password arrive as arguments and survive recreation
 * through the saved state. confirmPhoneNumber passes all four on, with the verified number, when
 * it replaces this screen with MFAConfirmRegistrationFragment in main_frame.
 */
package au.com.brasazo.ui.mfa;

import unnamed.ConfigStore;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import au.com.brasazo.R;
import au.com.brasazo.ui.views.intphonenumbers.InternationalPhoneNumberSelector;

import com.google.inject.Inject;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

import android.support.v4.app.FragmentTransaction;
import unnamed.MobileNumberValidationListener;
import unnamed.RegistrationClickListener;
import unnamed.AnalyticsApi;

/**
 * the fragment class that represent the first view you see for MFA feature
 */
public class MFARegistrationFragment extends RoboFragment implements MobileNumberValidationListener {
    @InjectView(R.id.facility_authorise_button)
    Button authoriseButton;

    @InjectView(R.id.facility_mobile_number_selector)
    public InternationalPhoneNumberSelector internationalPhoneNumberSelector;

    String loginIdentifier;
    String userId;
    String username;
    String password;

    @Inject
    ConfigStore appConfig;
    @Inject
    Application appContext;
    @Inject
    AnalyticsApi analyticsTracker;

    public static MFARegistrationFragment newInstance() {
        MFARegistrationFragment fragment= new MFARegistrationFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read only on first creation; after recreation the four values come from
        // what onSaveInstanceState wrote. With no arguments the fields stay null.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                loginIdentifier = getArguments().getString("loginIdentifier");
                userId = getArguments().getString("userId");
                username = getArguments().getString("username");
                password = getArguments().getString("password");
            }
        } else {
            loginIdentifier = savedInstanceState.getString("loginIdentifier");
            userId = savedInstanceState.getString("userId");
            username = savedInstanceState.getString("username");
            password = savedInstanceState.getString("password");
        }

        // Sets the DisablePinMessage flag in the config store on every creation, restored or not.
        appConfig.putBooleanObject("DisablePinMessage", true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root element's layout parameters are not applied; the
        // fragment manager attaches the returned view.
        return inflater.inflate(R.layout.mfa_registration_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The selector reports validity through invalid and valid below, which only toggle the
        // authorise button; the number itself is read later with getVerifiedNumber.
        internationalPhoneNumberSelector.setMobileNumberValidationLsitener(this);
        internationalPhoneNumberSelector.startAsyncLookup();
        authoriseButton.setOnClickListener(new RegistrationClickListener(this));

        // Tracked only on first creation, so a rotation does not count the screen twice.
        if (savedInstanceState == null) {
            analyticsTracker.trackScreen(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle("Security setup");
    }

    @Override
    public void onSaveInstanceState(Bundle out)
    {
        // These are the same four keys that onCreate reads back when savedInstanceState is not
        // null.
        out.putString("loginIdentifier", this.loginIdentifier);
        out.putString("userId", this.userId);
        out.putString("username", this.username);
        out.putString("password", this.password);

        super.onSaveInstanceState(out);
    }

    public final void confirmPhoneNumber() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment fragment = new MFAConfirmRegistrationFragment();

        Bundle bundle = new Bundle();
        // The bundle is filled after setArguments; this works because the fragment keeps the same
        // Bundle object, so the later puts reach it.
        fragment.setArguments(bundle);
        bundle.putString("loginIdentifier", this.loginIdentifier);
        bundle.putString("userId", this.userId);
        bundle.putString("username", this.username);
        bundle.putString("password", this.password);

        // Read from the selector at click time, not from the argument that the valid callback
        // received.
        String phoneNumber =internationalPhoneNumberSelector.getVerifiedNumber();
        bundle.putString("phoneNumber", phoneNumber);

        String tag = "MFAConfirmRegistration";
        // Replaces the content of main_frame and records the change on the back stack under the
        // same tag, so Back returns to this screen.
        transaction.replace(R.id.main_frame, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Uses the selector's window token, so it must be called while the selector view is
        // attached.
        imm.hideSoftInputFromWindow(internationalPhoneNumberSelector.getWindowToken(), 0);
    }

    @Override
    public void invalid() {
        authoriseButton.setEnabled(false);
    }

    @Override
    public void valid(String phoneNumber) {
        // The passed number is ignored; only the button state changes.
        authoriseButton.setEnabled(true);
    }
}
