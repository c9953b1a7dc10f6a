/*
 * Shows the first prompt of the PIN flow, offering to set up a PIN, to decline, or to be reminded
 * later. onCreateDialog inflates the choice layout and gives each of the three buttons a listener
 * that holds this fragment; those listeners call back into startSetup, noButtonClick or
 * remindLaterButtonClick. Setup goes ahead only when secure storage reports itself available, in
 * which case this dialog closes and the step-2 PIN entry dialog opens in "Setup" mode. The other
 * two choices each write the "DisablePinMessage" setting to the injected config store and then
 * dismiss.
 */
package au.com.brasazo.ui.pin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import au.com.brasazo.R;

import com.google.inject.Inject;

import roboguice.fragment.RoboDialogFragment;

import unnamed.ConfigStore;
import unnamed.DialogUtils;
import unnamed.SecureStorageApi;
import unnamed.SetupPinNoListener;
import unnamed.SetupPinRemindLaterListener;
import unnamed.SetupPinStartListener;

public class SetupPinChoiceFragment extends RoboDialogFragment {

	public SetupPinChoiceFragment()
	{
		super();
	}
	
	public static SetupPinChoiceFragment newInstance()
	{
		SetupPinChoiceFragment fragment = new SetupPinChoiceFragment();

		return fragment;
	}

	@Inject SecureStorageApi secureStorage;
	@Inject ConfigStore appConfig;
	

	private AlertDialog mDialog;
	Button setupPinButton;
	Button noButton;
	Button remindLaterButton;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
    /**
     * Called from the setup button's listener. When secure storage is unavailable, an alert says a
     * secure lock screen is needed and this dialog stays open. Otherwise this dialog is dismissed
     * first, so that only the next step's dialog is left showing.
     */
    public final void startSetup()
    {
 	   if (!secureStorage.isAvailable())
 	   {
 		   DialogUtils.showAlert(getActivity(), 
	    		   "Error",
	    		   "You must have a secure lock screen PIN, PATTERN or PASSWORD to use this feature.");
 	   }
 	   else
 	   {
	    	dismiss();
	    	Bundle bundle = new Bundle();
	    	// Step 2 compares this exact, case-sensitive "Setup" value to choose its "Add a PIN"
	    	// title over the change title.
	    	bundle.putString("Mode", "Setup");
	    	
	    	SetupPinFragmentStep2.newInstance(bundle).show(getActivity().getSupportFragmentManager(), "SetupPin");
    	}
    }
    
    public final void noButtonClick()
    {
		appConfig.putFlag("DisablePinMessage", true);

		dismiss();
    }

    public final void remindLaterButtonClick()
    {
    	appConfig.putBooleanObject("DisablePinMessage", true);
    	
    	dismiss();
    }

    
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Wrapping the activity in the Holo light dialog theme styles the built dialog whatever
        // theme the activity itself uses.
        ContextThemeWrapper context = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        int layout = R.layout.setup_pin_choice_dialog;
        View theView = mInflater.inflate(layout, null);

        setupPinButton = ((Button)theView.findViewById(R.id.setup_pin_button));
        
        
        noButton = ((Button)theView.findViewById(R.id.no_button));
        remindLaterButton = ((Button)theView.findViewById(R.id.remind_later_button));

        
        // Each listener is handed this fragment so that a click can reach the matching public
        // method above.
        setupPinButton.setOnClickListener(new SetupPinStartListener(this));

        noButton = ((Button)theView.findViewById(R.id.no_button));
        noButton.setOnClickListener(new SetupPinNoListener(this));

        remindLaterButton = ((Button)theView.findViewById(R.id.remind_later_button));
        remindLaterButton.setOnClickListener(new SetupPinRemindLaterListener(this));
        
        dialogBuilder.setView(theView);
        dialogBuilder.setTitle("Setup your PIN");

        mDialog = dialogBuilder.create();
        
        
    	return mDialog;
    }

}
