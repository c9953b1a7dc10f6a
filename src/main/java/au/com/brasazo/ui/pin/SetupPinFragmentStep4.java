/*
 * Final step of the flow: shows a dialog that cannot be cancelled while the auth manager saves the
 * PIN taken from the "pin" argument. A SetupPinStep4Callback holding this fragment receives the
 * save's outcome. The save starts inside onCreateDialog, guarded by inFlight. Because the instance
 * is retained, a dialog rebuilt after recreation finds the flag already set and does not start a
 * second save.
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

import au.com.brasazo.R;

import com.google.inject.Inject;

import roboguice.fragment.RoboDialogFragment;

import unnamed.AuthManager;
import unnamed.ConfigStore;
import unnamed.SetupPinStep4Callback;

public class SetupPinFragmentStep4 extends RoboDialogFragment {

	public SetupPinFragmentStep4()
	{
		super();
	}
	
	public static SetupPinFragmentStep4 newInstance(Bundle args)
	{
		SetupPinFragmentStep4 fragment = new SetupPinFragmentStep4();

		if(args != null)
		{
			fragment.setArguments(args);
		}
		return fragment;
	}

	@Inject ConfigStore config;
	@Inject Application appContext;
	@Inject AuthManager authManager;
	
	
	private String pin;
	private String mode;
	/**
	 * Set when the save starts and never cleared in this class, so each instance issues at most
	 * one save.
	 */
	private boolean inFlight;
	
	private AlertDialog mDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setRetainInstance(true);
		super.onCreate(savedInstanceState);
		
		if (getArguments() != null && getArguments().containsKey("pin"))
			pin = getArguments().getString("pin");
		if (getArguments() != null && getArguments().containsKey("Mode"))
			mode = getArguments().getString("Mode");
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
        int layout = R.layout.setup_pin_step4_dialog;
        View theView = mInflater.inflate(layout, null);

        
        dialogBuilder.setView(theView);
        // An exact "Setup" match gives the add title; any other mode, null included, gives the
        // change title.
        if( "Setup".equals(mode))
            dialogBuilder.setTitle("Add a PIN step 3 of 3");
        else
            dialogBuilder.setTitle("Change PIN step 3 of 3");

        // no buttons or options allowed yet

        mDialog = dialogBuilder.create();
        
	    // Blocking both outside touches and back-button cancel keeps the dialog up until other
	    // code dismisses it.
	    mDialog.setCanceledOnTouchOutside(false);
	    mDialog.setCancelable(false);
	    
    	// attempt to save credentials, only once
		if (!this.inFlight)
		{
			this.inFlight = true;
			authManager.saveCredentials(pin, new SetupPinStep4Callback(this));	                
		}

        // The keyboard stays hidden because this step has no input field.
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    	
    	return mDialog;
    }
    
    
    

	@Override
	public void onDestroyView() {
		// Clears the retained dialog's dismiss message, so recreation does not dismiss it while
		// the save is pending.
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
	    super.onDestroyView();
	}
}
