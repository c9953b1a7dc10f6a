/*
 * Asks the user to re-enter their username and password before a PIN is set or changed, and opens
 * the PIN entry step only when they match. onCreate resets the "pinEntryCount" setting and keeps
 * the "Mode" argument. onCreateDialog fills in the fields and gives the forgotten-username and
 * forgotten-password links and the dialog buttons listeners that call back into this fragment.
 * attemptValidation compares the typed values with the auth manager's stored credentials; on a
 * match it shows step 2 with the mode passed on, and on a mismatch or an empty field it shows an
 * alert.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import au.com.brasazo.R;
import au.com.brasazo.ui.web.WebActivity;

import com.google.inject.Inject;

import roboguice.fragment.RoboDialogFragment;

import unnamed.AuthManager;
import unnamed.ConfigStore;
import unnamed.Credentials;
import unnamed.DialogUtils;
import android.support.v4.app.FragmentManager;
import unnamed.ForgottenPasswordListener;
import unnamed.ForgottenUsernameListener;
import unnamed.HideKeyboardListener;
import unnamed.ServiceConfigProvider;
import unnamed.SetupPinDialogButtonListener;
import unnamed.StringUtils;
import unnamed.ValidationDialogListener;

public class SetupPinFragmentStep1 extends RoboDialogFragment {

	public SetupPinFragmentStep1()
	{
		super();
	}
	
	public static SetupPinFragmentStep1 newInstance(Bundle args)
	{
		SetupPinFragmentStep1 fragment = new SetupPinFragmentStep1();

		if(args != null)
		{
			fragment.setArguments(args);
		}
		return fragment;
	}

	public EditText mUsernameText;
	public EditText mPasswordText;
	/**
	 * Copied from the "Mode" argument. "change" in any case swaps the panel message, and any
	 * non-empty value is forwarded to step 2.
	 */
	public String mode;
	
	private AlertDialog mDialog;
	private View mForgottenUsername;
	private View mForgottenPassword;
	private Button mVerifyButton;
	
	@Inject AuthManager authManager;
	@Inject Application appContext;
	@Inject ConfigStore config;
	@Inject ServiceConfigProvider configStorage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Retaining the instance keeps mode and the other fields across activity recreation;
		// onDestroyView below works together with this.
		setRetainInstance(true);
		super.onCreate(savedInstanceState);
		
		// reset the entry count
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
        int layout = R.layout.usercheck_dialog;
        View theView = mInflater.inflate(layout, null);

        mUsernameText = ((EditText) theView.findViewById(R.id.username));
        mPasswordText = ((EditText) theView.findViewById(R.id.password));

        mForgottenUsername = theView.findViewById(R.id.forgottenUsernameButton);
        mForgottenPassword = theView.findViewById(R.id.forgottenPasswordButton);
        
        mForgottenUsername.setOnClickListener(new ForgottenUsernameListener(this));
        mForgottenPassword.setOnClickListener(new ForgottenPasswordListener(this));

        // Defaults are applied only on first creation; after a recreation the EditTexts restore
        // the text the user had typed.
        if (savedInstanceState == null)
        {
	        Bundle args = getArguments();
	        
	        if (args != null && args.containsKey("password"))
	        {
	        	mPasswordText.setText(args.getString("password"));
	        }
	        
	        if(StringUtils.isEmpty(mUsernameText.getText()))
	        {
	        	// Prefills the saved username only while the field is still empty.
	        	mUsernameText.setText(config.getStringValue("SavedUsername", ""));
	        }

	        // When both config checks hold, the debug username and password replace whatever was
	        // filled in above.
	        if ( config.isNotificationsEnabled() && config.useDebugCredential() )
	        {
	        	mUsernameText.setText(config.getDebugUsername());
	        	mPasswordText.setText(config.getDebugPassword());
	        }
        }
        
        // Runs on every creation, after the branch above, so the username field ends up showing
        // the username from the auth manager's stored credentials.
        mUsernameText.setText(authManager.getCredentials().username);
    	
        dialogBuilder.setView(theView);
        dialogBuilder.setTitle("Security Verification");
        
        // Both button labels are given as resource ids; each listener receives this fragment so
        // that it can call back into it.
        dialogBuilder.setPositiveButton(2131296606, new ValidationDialogListener(this));
        dialogBuilder.setNegativeButton(2131296327, new HideKeyboardListener(this));
        
        if(mode != null && mode.equalsIgnoreCase("change")){
        	 ((TextView)theView.findViewById(R.id.login_panel_message)).setText(R.string.change_pin_blurb);
        }

        mDialog = dialogBuilder.create();

        // Shows the keyboard along with the dialog, so the password field, which takes focus
        // below, can be typed into at once.
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    	mPasswordText.requestFocus();
    	
    	return mDialog;
    }

    public final void onForgottenUsername() {
		String url = configStorage.getServiceConfiguration().forgotUsernameUrl;
        WebActivity.handleRequest(getActivity(), url);
	}

	public final void onForgottenPassword() {
		String url = configStorage.getServiceConfiguration().forgotPasswordUrl;
		WebActivity.handleRequest(getActivity(), url);
	}

	public final void attemptValidation()
    {
		boolean doFinish = false;
		
		if (StringUtils.isEmpty(mUsernameText.getText()))
        {
        	doFinish = false;

        }
		else if (StringUtils.isEmpty(mPasswordText.getText()))
        {
        	doFinish = false;

        }
		else if (authManager.getCredentials() != null)
        {
			Credentials creds = authManager.getCredentials();
			
	        if (creds.username.equals(mUsernameText.getText().toString()) && 
	        	creds.password.equals(mPasswordText.getText().toString()))
	        { 
	        	doFinish = true;
	        }
        }
		else
		{
			// no stored credentials to check against
			return;
		}
		
		if (doFinish)
        {
	        // go into setup pin mode
	        
	    	Bundle bundle = new Bundle();
	    	// Falls back to "Setup" when no mode was given, so step 2 always receives a mode.
	    	if(!StringUtils.isEmpty(mode)){
	    		bundle.putString("Mode", mode);
	    	}else{
	    		bundle.putString("Mode", "Setup");
	    	}
	    	
	    	SetupPinFragmentStep2.newInstance(bundle).show(getActivity().getSupportFragmentManager(), "SetupPin");
	    	
        }
        else
        {
	        // The fragment manager is taken here and passed, together with this fragment, to the
	        // alert's button listener.
	        FragmentManager fm = getActivity().getSupportFragmentManager();
	        
	    	DialogUtils.showAlertWithListener(
	     		   getActivity(), 
	     		   "Add a PIN", 
	     		  "Validation failed.\n\nPlease enter your email and password.",
	     		  new SetupPinDialogButtonListener(this,fm));
        }    	
    }
    
	@Override
	public void onDestroyView() {
		// Clears the retained dialog's dismiss message before its view is torn down, so recreating
		// the activity does not dismiss the dialog.
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
	    super.onDestroyView();
	}

	
}
