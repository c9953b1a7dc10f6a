/*
 * Shows a dialog with an inflated layout containing a spinner, under a fixed title with OK and
 * Cancel buttons. OK passes the fragment and the spinner to a CreateFolderSpinnerClickListener,
 * and Cancel only closes the dialog. An optional action string travels in the arguments and
 * survives recreation through saved state.
 */
package au.com.brasazo.ui.common.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;

import au.com.brasazo.R;

import unnamed.CreateFolderSpinnerClickListener;
import unnamed.StringUtils;

public class CreateFolderDialog extends DialogFragment {
	
	public static final String TAG = "FOLDER_CREATE_DIALOG";
	private String mAction;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments may be absent when the no-argument newInstance was used, and the action key is
		// absent for a null or empty action. Either way mAction stays null.
		if (savedInstanceState == null) {
			if (getArguments() != null ) {
				if (getArguments().containsKey("action")) {
					mAction = getArguments().getString("action");
				}				
			}
		}
		else {
			if (savedInstanceState.containsKey("action")) {
				mAction = savedInstanceState.getString("action");
			}
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored even when null. On restore containsKey is then true, and mAction reads back as
		// null.
		outState.putString("action", mAction);
	}
	
	@Override
	public void onDestroyView() {
		// If we are using retained mode, we do not want the dialog to be automatically dismissed
		// if the device is rotated, which is the default. Adding the following lines of code
		// detach the dialog from the activity which otherwise causes the auto-popdown.
		if (getDialog() != null && getRetainInstance()) {
			getDialog().setDismissMessage(null);
		}
		
		super.onDestroyView();
	}
	
	public static CreateFolderDialog newInstance () {
		CreateFolderDialog f = new CreateFolderDialog();
		return f;
	}
	
	public static CreateFolderDialog newInstance(String action) {
		CreateFolderDialog f = CreateFolderDialog.newInstance();
		
		Bundle args = new Bundle();
		
		// A null or empty action is not stored, so onCreate leaves mAction null.
		if (!StringUtils.isEmpty(action)) {
			args.putString("action", action);
		}
		
		f.setArguments(args);
		
		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater mInflater = LayoutInflater.from(getActivity());
	    View v = mInflater.inflate(2130903068, null);
	    // The spinner is looked up inside the inflated view, so the layout must contain
	    // R.id.spinner1. If it does not, s is null when passed to the OK listener.
	    Spinner s = (Spinner) v.findViewById(R.id.spinner1);
	    
	    // Cancel has a null listener, so it only dismisses the dialog and runs no code.
	    builder.setTitle("Create new folder")
	           .setView(v)
	           .setCancelable(false)
	           .setPositiveButton("OK", new CreateFolderSpinnerClickListener(this, s))
	           .setNegativeButton("Cancel", null);
	    
	    return builder.create();
	}
}
