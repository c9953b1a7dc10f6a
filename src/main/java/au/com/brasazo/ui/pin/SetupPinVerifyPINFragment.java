/*
 * Asks for the current PIN before it is changed or removed. onCreate resets "pinEntryCount" and
 * reads the "Mode" and "InvalidCount" arguments. onCreateDialog attaches a VerifyPinListener to
 * the entry view and a VerifyPinShowListener to the dialog; both hold this fragment and can reach
 * its public fields and its doChangePin and doRemovePin methods. Change closes this dialog and
 * opens step 2 in "Change" mode. Remove refreshes the session, invalidates cached data, and
 * switches the dialog to its third frame with only the positive button left.
 */
package au.com.brasazo.ui.pin;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import au.com.brasazo.R;
import au.com.brasazo.ui.views.PinEntryView;

import com.google.inject.Inject;

import java.io.IOException;
import java.security.GeneralSecurityException;

import roboguice.fragment.RoboDialogFragment;

import unnamed.AuthManager;
import unnamed.ConfigStore;
import unnamed.DataInvalidationManager;
import unnamed.MessageBus;
import unnamed.VerifyPinListener;
import unnamed.VerifyPinShowListener;

public class SetupPinVerifyPINFragment extends RoboDialogFragment {

    public SetupPinVerifyPINFragment() {
        super();
    }

    @Inject
    public AuthManager authManager;
    @Inject
    Application appContext;
    @Inject
    public MessageBus messageBus;
    @Inject
    ConfigStore config;
    @Inject
    DataInvalidationManager dataSyncManager;
    private PinEntryView pinEntryView;
    public AlertDialog mDialog;
    /**
     * Three panels from the layout; doRemovePin hides frame1 and frame2 and shows frame3.
     */
    public View frame1, frame2, frame3;

    /**
     * Starts from the "InvalidCount" argument, or 0 when it is absent; it is public, so code
     * outside this class can read or change it.
     */
    public int currentInvalidCount = 0;

    public String mode;

    public static SetupPinVerifyPINFragment newInstance(Bundle args) {
        SetupPinVerifyPINFragment fragment = new SetupPinVerifyPINFragment();

        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        // reset the entry count
        config.putInt("pinEntryCount", 0);
        if (getArguments() != null  && getArguments().containsKey("Mode")) {
            mode = getArguments().getString("Mode");
        }
        if (getArguments() != null  && getArguments().containsKey("InvalidCount")) {
            currentInvalidCount=getArguments().getInt("InvalidCount");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        ContextThemeWrapper context = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        int layout = R.layout.verify_pin_dialog;
        View theView = mInflater.inflate(layout, null);

        frame1 = theView.findViewById(R.id.frame1);
        frame2 = theView.findViewById(R.id.frame2);
        frame3 = theView.findViewById(R.id.frame3);

        pinEntryView = (PinEntryView) theView.findViewById(R.id.pinEntry);
        pinEntryView.setPinEntryListener(new VerifyPinListener(this));

        dialogBuilder.setView(theView);
        // Compared ignoring case: "change" selects the change title and blurb, and any other value
        // selects the remove title and blurb.
        if(mode.equalsIgnoreCase("change")){
            dialogBuilder.setTitle("Change your PIN");
            ((TextView)theView.findViewById(R.id.login_panel_message)).setText(R.string.change_pin_blurb);
        }

        else {
            dialogBuilder.setTitle("Remove your PIN");
            ((TextView)theView.findViewById(R.id.login_panel_message)).setText(R.string.remove_pin_blurb);

        }


        // No click listener is set here. AlertDialog creates its buttons only when the dialog is
        // shown, so the show listener is where this fragment's buttons can be reached.
        dialogBuilder.setNegativeButton(2131296327, null);
        dialogBuilder.setPositiveButton(2131296494, null);

        mDialog = dialogBuilder.create();
        mDialog.setOnShowListener(new VerifyPinShowListener(this));

        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        pinEntryView.setConfirmDelay(1500);
        pinEntryView.setEnableConfirmAnimation(true);
        pinEntryView.requestFocus();

        return mDialog;
    }


    /**
     * Dismisses through getDialog(), then opens step 2 directly in "Change" mode, without passing
     * through the step-1 credential check.
     */
    public final void doChangePin(){
        getDialog().dismiss();
        Bundle bundle = new Bundle();
        bundle.putString("Mode", "Change");
        SetupPinFragmentStep2.newInstance(bundle).show(getActivity().getSupportFragmentManager(), "SetupPin");
    }


    /**
     * IO and security failures from refreshSession are only printed, and the method goes on, so
     * data invalidation and the frame switch happen either way. getButton returns the buttons only
     * once the dialog has been shown.
     */
    public final void doRemovePin(){
        try {
            authManager.refreshSession();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        dataSyncManager.invalidateData();
        frame3.setVisibility(View.VISIBLE);
        frame2.setVisibility(View.GONE);
        frame1.setVisibility(View.GONE);

        // only the positive button remains
        mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
        mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);

    }



    @Override
    public void onDestroyView() {
        // Clears the retained dialog's dismiss message, so recreating the activity does not
        // dismiss it.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

}
