/*
 * Click handler for the mobile number entry. It opens the setup dialog when
 * authManager.isMfaEnabled() returns true. Otherwise it shows an error dialog saying the number
 * cannot be changed at this time.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.settings.fragments.InfoFragment;

public final class MobileNumberClickListener implements View.OnClickListener {
	final InfoFragment fragment;

	public MobileNumberClickListener(InfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (fragment.authManager.isMfaEnabled()) {
			fragment.showMobileNumberSetupDialog();
		} else {
			DialogUtils.showErrorDialog(fragment.getActivity(), "Error", "You are not allowed to change the mobile number at this time, please try again later.");
		}
	}
}
