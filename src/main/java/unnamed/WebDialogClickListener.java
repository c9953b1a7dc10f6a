/*
 * For any button in the dialog, dismisses it and then returns the web fragment to its previous
 * view.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import au.com.brasazo.ui.web.WebFragment;

public final class WebDialogClickListener implements ButtonDialogClickListener {
	
	final WebFragment fragment;
	
	public WebDialogClickListener(WebFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onButtonDialogClick(Dialog dialog, String action, int position, Bundle buttonBundle) {
		dialog.dismiss();
		// A null activity means the fragment is detached, so the navigation step is skipped.
		if (fragment.getActivity() != null)
			fragment.returnToPreviousView();
	}
}
