/*
 * Shows the second PIN entry of the flow, holding the first PIN passed in as the "pin1" argument
 * alongside "Mode". The entry view's listener receives this fragment, so it can reach both pin1
 * and the view's entered text. As in step 2, partly typed digits are saved in onSaveInstanceState
 * and restored on rebuild through the retained instance. Unlike step 2, onCreate leaves
 * "pinEntryCount" unchanged.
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
import au.com.brasazo.ui.views.PinEntryView;

import com.google.inject.Inject;

import roboguice.fragment.RoboDialogFragment;

import unnamed.AuthManager;
import unnamed.ConfigStore;
import unnamed.SetupPinStep3Listener;
import unnamed.SetupPinStep3HideKeyboardListener;
import unnamed.StringUtils;

public class SetupPinFragmentStep3 extends RoboDialogFragment {

	public SetupPinFragmentStep3()
	{
		super();
	}
	
	public static SetupPinFragmentStep3 newInstance(Bundle args)
	{
		SetupPinFragmentStep3 fragment = new SetupPinFragmentStep3();

		if(args != null)
		{
			fragment.setArguments(args);
		}
		return fragment;
	}

	@Inject ConfigStore config;
	@Inject Application appContext;
	@Inject AuthManager authManager;
	
	public PinEntryView pinEntryView;
	public String mode;
	/**
	 * Taken from the "pin1" argument; stays null when that argument is absent.
	 */
	public String pin1;
	private String currentEnteredPin;
	
	private AlertDialog mDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setRetainInstance(true);
		super.onCreate(savedInstanceState);
		
		if (getArguments() != null && getArguments().containsKey("pin1"))
			pin1 = getArguments().getString("pin1");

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
        int layout = R.layout.setup_pin_step3_dialog;
        View theView = mInflater.inflate(layout, null);

        pinEntryView = (PinEntryView) theView.findViewById(R.id.pinEntry);
        
        // Puts back the digits entered before a recreation; a null or empty value leaves the view
        // blank.
        if (!StringUtils.isEmpty(currentEnteredPin))
        {
        	pinEntryView.setEnteredPin(currentEnteredPin);
        }
        
        pinEntryView.setPinEntryListener(new SetupPinStep3Listener(this));
        
        
        dialogBuilder.setView(theView);
        // An exact "Setup" match gives the add title; any other mode, null included, gives the
        // change title.
        if( "Setup".equals(mode))
        	dialogBuilder.setTitle("Add a PIN step 2 of 3");
        else
            dialogBuilder.setTitle("Change PIN step 2 of 3");

        // The button label is a resource id; the listener holds this fragment so that it can act
        // on this step.
        dialogBuilder.setNegativeButton(2131296327, new SetupPinStep3HideKeyboardListener(this));

        mDialog = dialogBuilder.create();
        
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    	pinEntryView.setConfirmDelay(1500);
    	pinEntryView.setEnableConfirmAnimation(true);
    	pinEntryView.requestFocus();
    	
    	return mDialog;
    }
    
    
    

	@Override
	public void onDestroyView() {
		// Clears the retained dialog's dismiss message, so a recreation does not dismiss it.
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
	    super.onDestroyView();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Kept in the field, not in outState; the retained instance brings it to the next
		// onCreateDialog.
		currentEnteredPin = pinEntryView.getPinText().toString();
	}
}
