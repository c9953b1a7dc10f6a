/*
 * Click handler for the PIN row. With a valid session it lists "Change PIN" and "Remove PIN" in an
 * item dialog, and the choice goes back to InfoFragment as the listener. Without one it opens the
 * add-PIN dialog.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.settings.fragments.InfoFragment;

public final class PinClickListener implements android.view.View.OnClickListener {
	final InfoFragment fragment;

	public PinClickListener(InfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (fragment.authManager.isSessionValid()) {
			String[] pinOptions = new String[]{"Change PIN", "Remove PIN"};
			DialogUtils.showItemListDialog(fragment.getFragmentManager(), "TAG_PIN_OPTION_DIALOG", "Security", pinOptions, null, fragment);
		} else {
			fragment.showAddPinDialog();

		}
	}
}
