/*
 * Fetches the consumer's profile through ProviderApi on the first resume, binds it into the
 * fields, and turns edits into a save. beginSaveChanges builds a new UserProfile from the fields
 * and the bound profile. It may first ask the user to confirm a changed email, then passes the
 * original and updated profiles to SaveUserProfileFragment, whose success rebinds the returned
 * profile. Listener objects are built with this fragment and reach it through its public members.
 * Dialogs and the save and cancel-email fragments are found again by tag after recreation, so
 * their results reach the current instance.
 */
package au.com.brasazo.ui.settings.fragments;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentManager;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import au.com.brasazo.R;
import au.com.brasazo.models.AddressSuggestion;
import au.com.brasazo.models.UserProfile;
import au.com.brasazo.ui.common.dialogs.AbstractNetworkProgressDialogFragment;
import au.com.brasazo.ui.common.dialogs.AlertDialogFragment;
import au.com.brasazo.ui.common.dialogs.ItemListDialogFragment;
import au.com.brasazo.ui.pin.SetupPinFragmentStep1;
import au.com.brasazo.ui.pin.SetupPinVerifyPINFragment;
import au.com.brasazo.ui.views.AutoCompleteFieldTextView;
import au.com.brasazo.ui.views.FieldTextView;

import com.google.inject.Inject;

import java.util.ArrayList;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

import unnamed.ActionModeCallback;
import unnamed.AddressSuggestionAdapter;
import unnamed.AddressSuggestionClickListener;
import unnamed.AddressSuggestionProvider;
import unnamed.AddressSuggestionResponseListener;
import unnamed.AddressTextWatcher;
import unnamed.AuthManager;
import unnamed.ButtonDialogClickListener;
import unnamed.CabTextWatcher;
import unnamed.DialogUtils;
import unnamed.EmailPendingClickListener;
import unnamed.EmailRestoreProgressListener;
import unnamed.ItemListDialogListener;
import unnamed.MobileNumberClickListener;
import unnamed.PinClickListener;
import unnamed.ProfileResponseListener;
import unnamed.ProviderApi;
import unnamed.StringUtils;
import unnamed.UserProfileSaveListener;
import unnamed.ValueCallback;

/**
 * Settings tab with the user's own details: name, email, mobile number, PIN and postal address.
 * An edit opens a contextual action bar whose Save stores the changed profile through
 * SaveUserProfileFragment. While enableRaiseEvents is false, text set by the code is not taken as
 * an edit.
 */
public class InfoFragment extends RoboFragment implements ItemListDialogListener, ButtonDialogClickListener, UserProfileSaveListener {

    /**
     * These are the tags the two Yes/No dialogs are shown under; onViewCreated finds them again by
     * these tags and onButtonDialogClick tells them apart by them.
     */
    private static final String TAG_CONFIRM_EMAIL_DIALOG = "TAG_CONFIRM_EMAIL_DIALOG";
    private static final String TAG_CANCEL_EMAIL_DIALOG = "TAG_CANCEL_EMAIL_DIALOG";

    @InjectView(R.id.loading_frame)
    private View loadingFrame;
    @InjectView(R.id.content_frame)
    private View contentFrame;
    @InjectView(R.id.error_frame)
    private View errorFrame;
    @InjectView(R.id.firstNameText)
    private FieldTextView firstNameText;
    @InjectView(R.id.lastNameText)
    private FieldTextView lastNameText;
    @InjectView(R.id.emailText)
    public FieldTextView emailText;
    @InjectView(R.id.emailPendingFrame)
    public View emailPendingFrame;
    @InjectView(R.id.mobileNumberButton)
    private Button mobileNumberButton;
    @InjectView(R.id.pinButton)
    private Button pinButton;
    @InjectView(R.id.addressText)
    public AutoCompleteFieldTextView addressText;
    @InjectView(R.id.noMatchingAddressText)
    public TextView noMatchingAddressText;

    @Inject
    public Application appContext;
    @Inject
    public AuthManager authManager;
    /**
     * This client does the profile fetch; the cancel-email fragment has its own injected field for
     * its update.
     */
    @Inject
    ProviderApi consumerClient;
    @Inject
    AddressSuggestionProvider addressClient;

    /**
     * This is null until bindResponse first runs, and while it is null onResume fetches instead of
     * rebinding. It is also the base that beginSaveChanges copies from and compares with.
     */
    public UserProfile mUserProfile;
    /**
     * Non-null while the action bar is open; activateCAB checks it so only one opens, and
     * onSaveSuccess finishes it.
     */
    public ActionMode mActionMode;
    public AddressSuggestionAdapter suggestionsAdapter;
    /**
     * The suggestion picked for the address field; null while the typed text matches none.
     */
    public AddressSuggestion.UserAddress addressToSave;
    /**
     * bindResponse clears this. While it is true and addressToSave is null, beginSaveChanges
     * refuses to save.
     */
    public boolean addressNeedsSaving;
    public boolean enableRaiseEvents;
    public CountDownTimer mCountDownTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Raised events stay off until bindResponse has filled the fields, so text set before the
        // first bind is not taken as an edit.
        enableRaiseEvents = false;
        return inflater.inflate(R.layout.fragment_info, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter starts with no suggestions; lookups for it go through addressClient in
        // beginMakeSuggestion.
        suggestionsAdapter = new AddressSuggestionAdapter(getActivity(), new ArrayList<AddressSuggestion>());
        addressText.setAdapter(suggestionsAdapter);
        addressText.setOnItemClickListener(new AddressSuggestionClickListener(this));
        addressText.addTextWatcher(new AddressTextWatcher(this));

        // One watcher instance is shared by the three text fields, so an edit in any of them is
        // handled the same way.
        CabTextWatcher cabTextWatcher = new CabTextWatcher(this);
        firstNameText.addTextWatcher(cabTextWatcher);
        lastNameText.addTextWatcher(cabTextWatcher);
        emailText.addTextWatcher(cabTextWatcher);

        emailPendingFrame.setOnClickListener(new EmailPendingClickListener(this));
        mobileNumberButton.setOnClickListener(new MobileNumberClickListener(this));
        pinButton.setOnClickListener(new PinClickListener(this));

        // Dialogs kept by the fragment manager across recreation report to this instance.
        FragmentManager fm = getFragmentManager();
        AlertDialogFragment.rebind(fm, TAG_CONFIRM_EMAIL_DIALOG, this);
        AlertDialogFragment.rebind(fm, TAG_CANCEL_EMAIL_DIALOG, this);
        ItemListDialogFragment.rebind(fm, "TAG_PIN_OPTION_DIALOG", this);
        // The save fragment is looked up in the activity's fragment manager, where
        // beginSaveChanges shows it, not in getFragmentManager like the dialogs above.
        SaveUserProfileFragment saveFragment = (SaveUserProfileFragment) getActivity().getSupportFragmentManager().findFragmentByTag(SaveUserProfileFragment.TAG);
        if (saveFragment != null) {
            saveFragment.setCallbacks(this);
        }
        // A cancel-email request that is still open gets a new listener bound to this instance.
        CancelPendingEmailDialogFragment cancelFragment = (CancelPendingEmailDialogFragment) fm.findFragmentByTag(CancelPendingEmailDialogFragment.TAG);
        if (cancelFragment != null) {
            cancelFragment.setListener(new EmailRestoreProgressListener(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume fetches. Later ones rebind the kept profile, which resets the
        // fields and drops any unsaved edits.
        if (mUserProfile == null) {
            loadingFrame.setVisibility(View.VISIBLE);
            errorFrame.setVisibility(View.GONE);
            consumerClient.fetchProfile(this, new ProfileResponseListener(this));
        } else {
            bindResponse(mUserProfile);
        }
    }

    /**
     * Shows the profile in the fields with raised events off, and forgets any unsaved address.
     */
    public final void bindResponse(UserProfile userProfile) {
        mUserProfile = userProfile;
        // Raised events are turned off while the fields are filled, so the setText calls below are
        // not taken as edits; they come back on only after the address is set.
        enableRaiseEvents = false;

        firstNameText.setText(userProfile.firstName);
        lastNameText.setText(userProfile.lastName);
        emailText.setText(userProfile.email);
        emailPendingFrame.setVisibility(StringUtils.isEmpty(userProfile.pendingEmail) ? View.GONE : View.VISIBLE);
        // For example, a null or empty phoneNumber shows "Add a mobile number"; otherwise the
        // number itself is shown.
        mobileNumberButton.setText(StringUtils.isEmpty(userProfile.phoneNumber) ? "Add a mobile number" : userProfile.phoneNumber);
        pinButton.setText(authManager.isSessionValid() ? "Change or remove PIN" : "Set up a PIN");

        // Only the first address is shown, and with none the field is emptied. For example, "1
        // Main St", "Sydney", state "NSW" and "2000" give "1 Main St, Sydney, NSW, 2000". A null
        // state leaves an empty slot: "1 Main St, Sydney, , 2000".
        String address = "";
        if (userProfile.addresses != null && !userProfile.addresses.isEmpty()) {
            UserProfile.UserAddress a = userProfile.addresses.get(0);
            address = String.format("%s, %s, %s, %s", a.addressLine1, a.city, a.state == null ? "" : a.state.name, a.postalCode);
        }
        addressText.setText(address, false);
        // A rebind drops any picked suggestion and address edit, so a later save keeps the
        // profile's address.
        addressToSave = null;
        addressNeedsSaving = false;
        noMatchingAddressText.setVisibility(View.GONE);

        enableRaiseEvents = true;
        loadingFrame.setVisibility(View.GONE);
        errorFrame.setVisibility(View.GONE);
        contentFrame.setVisibility(View.VISIBLE);
    }

    public final void showError() {
        loadingFrame.setVisibility(View.GONE);
        contentFrame.setVisibility(View.GONE);
        errorFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the contextual action bar with Save, once; ActionModeCallback sets mActionMode.
     */
    public final void activateCAB() {
        if (mActionMode == null) {
            getActivity().startActionMode(new ActionModeCallback(this));
        }
    }

    /**
     * Each call starts a new lookup, and its listener keeps the view that asked for it.
     */
    public final void beginMakeSuggestion(AutoCompleteFieldTextView view, String partialAddress) {
        addressClient.fetchAddressSuggestions(this, partialAddress, new AddressSuggestionResponseListener(this, view));
    }

    /**
     * Saves the edited fields. A changed email is saved only after the user confirms it, which
     * calls this again with emailConfirmed true.
     */
    public final void beginSaveChanges(boolean emailConfirmed) {
        // Typed address text that no suggestion was picked for cannot be saved.
        if (addressNeedsSaving && addressToSave == null) {
            DialogUtils.showErrorDialog(getActivity(), "Error", getString(R.string.no_matching_address));
            return;
        }

        // The update is a fresh profile and mUserProfile is not edited in place, so the original
        // stays intact to compare with and to send as originalUserProfile.
        UserProfile updated = new UserProfile();
        updated.id = mUserProfile.id;
        updated.firstName = firstNameText.editText.getText().toString();
        updated.lastName = lastNameText.editText.getText().toString();
        updated.email = emailText.editText.getText().toString();
        // The phone number and sharing flag carry over from the bound profile; the phone is edited
        // on its own screen.
        updated.phoneNumber = mUserProfile.phoneNumber;
        updated.shareWithProvider = mUserProfile.shareWithProvider;
        // This shares the original list object unless a picked suggestion replaces it below.
        updated.addresses = mUserProfile.addresses;
        if (addressToSave != null) {
            UserProfile.UserAddress address = new UserProfile.UserAddress();
            // The edited address keeps the id of the one it replaces.
            if (mUserProfile.addresses != null && !mUserProfile.addresses.isEmpty()) {
                address.addressId = mUserProfile.addresses.get(0).addressId;
            }
            address.addressLine1 = addressToSave.addressLine1;
            address.city = addressToSave.city;
            address.postalCode = addressToSave.zip;
            // The suggestion's stateId and state become the region's id and name. The country
            // value goes in as the country id, and no country name is set.
            address.state = new UserProfile.Region();
            address.state.id = addressToSave.stateId;
            address.state.name = addressToSave.state;
            address.country = new UserProfile.Region();
            address.country.id = addressToSave.country;
            // The new list holds only the edited address, so any further addresses of the original
            // profile are left out of the update.
            updated.addresses = new ArrayList<UserProfile.UserAddress>();
            updated.addresses.add(address);
        }

        // For example, a changed email with emailConfirmed false shows the confirm dialog and
        // stops. Its Yes reruns this method with true, rebuilding the profile from the current
        // fields. The comparison is exact, so a change in case alone also asks.
        if (!emailConfirmed && !updated.email.equals(mUserProfile.email)) {
            DialogUtils.showConfirmDialog(getFragmentManager(), TAG_CONFIRM_EMAIL_DIALOG, "Change email",
                    "A confirmation email will be sent to " + updated.email + ". Your email changes once you confirm it.", 65552, this);
            return;
        }

        // Both profiles travel as parcelables in the arguments, so the save fragment can rebuild
        // them after recreation. setCallbacks makes this fragment its UserProfileSaveListener.
        Bundle args = new Bundle();
        args.putParcelable("originalUserProfile", mUserProfile);
        args.putParcelable("updatedUserProfile", updated);
        SaveUserProfileFragment saveFragment = new SaveUserProfileFragment();
        saveFragment.setArguments(args);
        saveFragment.setCallbacks(this);
        // The fragment is shown in the activity's manager under TAG, which is where onViewCreated
        // finds it again.
        saveFragment.show(getActivity().getSupportFragmentManager(), SaveUserProfileFragment.TAG);
    }

    @Override
    public void onSaveSuccess(UserProfile userProfile) {
        // The action bar closes if it is open, then the rebind also clears the address edit state.
        if (mActionMode != null) {
            mActionMode.finish();
        }
        bindResponse(userProfile);
    }

    @Override
    public void onSaveFailure(int statusCode, String message, String response) {
        // The status code, message and response are not shown; the user sees one generic message.
        DialogUtils.showErrorDialog(getActivity(), "Error", getString(R.string.something_went_wrong));
    }

    /**
     * Yes on this dialog starts CancelPendingEmailDialogFragment through onButtonDialogClick.
     */
    public final void showEmailPendingPopup() {
        DialogUtils.showConfirmDialog(getFragmentManager(), TAG_CANCEL_EMAIL_DIALOG, "Email change pending",
                "A confirmation email was sent to " + mUserProfile.pendingEmail + ". Cancel this change and keep " + mUserProfile.email + "?", 65552, this);
    }

    /**
     * Replaces the main content with the mobile number setup screen; Back returns here.
     */
    public final void showMobileNumberSetupDialog() {
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, MobileNumberSetupFragment.getInstance(mUserProfile.phoneNumber, mUserProfile))
                .addToBackStack("MobileNumberSetup")
                .commit();
    }

    public final void showAddPinDialog() {
        Bundle args = new Bundle();
        // Mode "Setup" starts creating a PIN. Changing or removing one goes through
        // SetupPinVerifyPINFragment instead.
        args.putString("Mode", "Setup");
        SetupPinFragmentStep1.newInstance(args).show(getActivity().getSupportFragmentManager(), "SetupPin");
    }

    @Override
    public void onItemListDialogClick(Dialog dialog, String tag, int index, Bundle arguments) {
        // PinClickListener lists Change PIN first and Remove PIN second; both ask for the current
        // PIN first.
        if ("TAG_PIN_OPTION_DIALOG".equals(tag)) {
            Bundle args = new Bundle();
            // Index 0 gives mode "change"; any other index gives "remove".
            args.putString("Mode", index == 0 ? "change" : "remove");
            SetupPinVerifyPINFragment.newInstance(args).show(getActivity().getSupportFragmentManager(), "SetupPin");
        }
        // The list dialog is dismissed whatever its tag, including tags this method does not act
        // on.
        dialog.dismiss();
    }

    @Override
    public void onButtonDialogClick(Dialog dialog, String tag, int buttonId, Bundle args) {
        // 65536 is the Yes button of the 65552 (Yes and No) dialogs.
        if (buttonId != 65536) {
            return;
        }
        if (TAG_CONFIRM_EMAIL_DIALOG.equals(tag)) {
            // The confirmed email change reruns the save, which now gets past the confirmation
            // check.
            beginSaveChanges(true);
        } else if (TAG_CANCEL_EMAIL_DIALOG.equals(tag)) {
            Bundle fragmentArgs = new Bundle();
            // The cancel request gets the bound profile and the same kind of listener that
            // onViewCreated reattaches after recreation.
            fragmentArgs.putParcelable("userProfile", mUserProfile);
            CancelPendingEmailDialogFragment cancelFragment = new CancelPendingEmailDialogFragment();
            cancelFragment.setArguments(fragmentArgs);
            cancelFragment.setListener(new EmailRestoreProgressListener(this));
            cancelFragment.show(getFragmentManager(), CancelPendingEmailDialogFragment.TAG);
        }
    }

    /**
     * Cancels the pending email change of the profile in the arguments. A success reports "OK"
     * with the returned profile under "updatedUserProfile".
     */
    public static class CancelPendingEmailDialogFragment extends AbstractNetworkProgressDialogFragment implements ValueCallback<UserProfile> {

        public static final String TAG = "CANCEL_PENDING_EMAIL_DIALOG";

        @Inject
        ProviderApi consumerClient;

        @Override
        public void onSubmit() {
            // inFlight marks the request as running until onResponse or onError clears it.
            inFlight = true;
            UserProfile userProfile = getArguments().getParcelable("userProfile");
            consumerClient.updateProfile(this, userProfile, userProfile.pendingEmail, this);
        }

        @Override
        public void onResponse(UserProfile userProfile) {
            // Both outcomes dismiss the dialog and clear inFlight before telling the listener;
            // with no listener set, the result is dropped.
            mDialog.dismiss();
            inFlight = false;
            Bundle extras = new Bundle();
            extras.putParcelable("updatedUserProfile", userProfile);
            if (mListener != null) {
                mListener.onNetworkProgressDialogUpdateSuccess("OK", extras);
            }
        }

        @Override
        public void onError(int statusCode, String message, String response) {
            mDialog.dismiss();
            inFlight = false;
            if (mListener != null) {
                // An error passes the status, message and response through with null extras.
                mListener.onNetworkProgressDialogUpdateError(statusCode, message, response, null);
            }
        }
    }
}
