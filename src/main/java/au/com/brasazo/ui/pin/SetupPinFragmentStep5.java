/*
 * Builds the dialog that closes PIN setup. It is a non-cancelable Holo Light alert whose OK button
 * goes to DisablePinMessageClickListener, which is handed this fragment.
 */
package au.com.brasazo.ui.pin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import com.google.inject.Inject;

import roboguice.fragment.RoboDialogFragment;

import unnamed.ConfigStore;
import unnamed.DataInvalidationManager;
import unnamed.DisablePinMessageClickListener;

/**
 * Shown once the PIN is saved. Its button stops the PIN prompt and refreshes the screens.
 */
public class SetupPinFragmentStep5 extends RoboDialogFragment {

	public static SetupPinFragmentStep5 newInstance(Bundle args)
	{
		SetupPinFragmentStep5 fragment = new SetupPinFragmentStep5();

		// Null arguments are skipped, so the fragment then has no arguments bundle at all.
		if(args != null)
		{
			fragment.setArguments(args);
		}
		return fragment;
	}

	/**
	 * These are public, so code that is handed the fragment can reach them.
	 */
	@Inject public ConfigStore config;
	@Inject public DataInvalidationManager dataSyncManager;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Wrapping the activity in this theme gives the dialog the Holo Light dialog look whatever
        // the activity's own theme is.
        ContextThemeWrapper context = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle("PIN saved");
        dialogBuilder.setMessage("Your PIN is set up. You can now use it to log in.");
        dialogBuilder.setPositiveButton(android.R.string.ok, new DisablePinMessageClickListener(this));
        // With cancel turned off, Back and outside taps do not close the dialog; OK is the only
        // way out.
        setCancelable(false);
        return dialogBuilder.create();
    }
}
