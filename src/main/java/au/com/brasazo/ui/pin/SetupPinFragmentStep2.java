/*
 * Shows the first PIN entry of the setup or change flow and checks the shape of the entered PIN.
 * onCreate resets "pinEntryCount" and reads "Mode". onCreateDialog builds the entry view and
 * attaches a listener that holds this fragment, so that listener can call validatePin. A partly
 * entered PIN is captured in onSaveInstanceState and, because the instance is retained, put back
 * into the new entry view when the dialog is rebuilt.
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

import roboguice.fragment.RoboDialogFragment;

import unnamed.ConfigStore;
import unnamed.SetupPinStep2HideKeyboardListener;
import unnamed.SetupPinStep2Listener;
import unnamed.StringUtils;

public class SetupPinFragmentStep2 extends RoboDialogFragment {

	public SetupPinFragmentStep2()
	{
		super();
	}
	
	public static SetupPinFragmentStep2 newInstance(Bundle args)
	{
		SetupPinFragmentStep2 fragment = new SetupPinFragmentStep2();

		if(args != null)
		{
			fragment.setArguments(args);
		}
		return fragment;
	}

	public PinEntryView pinEntryView;
	public String mode;
	/**
	 * Carried across recreation only by the retained instance; it is never written to the outState
	 * bundle.
	 */
	private String currentEnteredPin;
	
	private AlertDialog mDialog;
	
	/**
	 * Bit flags that validatePin ORs into its result; a result of 0 means the PIN passed both
	 * checks.
	 */
	public static final int VALIDATE_LENGTH_ERROR 	= 0x0100;
	public static final int VALIDATE_REPEATING 		= 0x0200;

	@Inject Application appContext;
	@Inject ConfigStore config;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setRetainInstance(true);
		super.onCreate(savedInstanceState);
        config.putInt("pinEntryCount", 0);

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
        int layout = R.layout.setup_pin_step2_dialog;
        View theView = mInflater.inflate(layout, null);

        pinEntryView = (PinEntryView) theView.findViewById(R.id.pinEntry);
        
        // Restores the digits typed before a recreation; a null or empty value leaves the view
        // blank.
        if (!StringUtils.isEmpty(currentEnteredPin))
        {
        	pinEntryView.setEnteredPin(currentEnteredPin);
        }
        
        pinEntryView.setPinEntryListener(new SetupPinStep2Listener(this));
        
        
        dialogBuilder.setView(theView);
        // Exact, case-sensitive match. "Setup" gives the add title; any other mode, null included,
        // sets the "Enter new PIN" label and the change title.
        if( "Setup".equals(mode))
        	dialogBuilder.setTitle("Add a PIN step 1 of 3");
        else{
        	((TextView)theView.findViewById(2131624240)).setText("Enter new PIN");
            dialogBuilder.setTitle("Change PIN step 1 of 3");
        }
        dialogBuilder.setNegativeButton(2131296327, new SetupPinStep2HideKeyboardListener(this));

        mDialog = dialogBuilder.create();
        
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    	// The confirm delay and the confirm animation are set on the entry view before it takes
    	// focus.
    	pinEntryView.setConfirmDelay(1500);
    	pinEntryView.setEnableConfirmAnimation(true);
    	pinEntryView.requestFocus();
    	
    	return mDialog;
    }
    
    
    
    
    /**
     * Only length 4 is accepted. A wrong length returns VALIDATE_LENGTH_ERROR alone and skips the
     * repeat check, so the two flags never appear together. Four equal characters return
     * VALIDATE_REPEATING. Examples: "123" gives 0x0100, "7777" gives 0x0200, and "1213" gives 0.
     * Characters are not checked to be digits.
     */
    public int validatePin(String pin)
    {
    	int ret = 0;
    	
	    // check for length
	    if (pin.length() != 4)
	    {
	    	ret |= VALIDATE_LENGTH_ERROR;
	    }
	    else
	    {
		    // check for the same digit repeated
	    	
	    	if (
		    	(pin.charAt(0) == pin.charAt(1)) && 
		    	(pin.charAt(0) == pin.charAt(2)) && 
		    	(pin.charAt(0) == pin.charAt(3))
	    	)
		    {
	    		ret |= VALIDATE_REPEATING;
		    }
	    }
	    
        return ret;
    }
    


	@Override
	public void onDestroyView() {
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
	    super.onDestroyView();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Stored in the field rather than in outState, so the retained instance carries it into
		// the next onCreateDialog.
		currentEnteredPin = pinEntryView.getPinText().toString();
	}
	
}
