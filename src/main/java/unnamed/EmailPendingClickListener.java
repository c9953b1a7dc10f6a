/*
 * Click handler that opens the InfoFragment's email-pending popup when its view is tapped.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.settings.fragments.InfoFragment;

public final class EmailPendingClickListener implements View.OnClickListener {
	final InfoFragment fragment;

	public EmailPendingClickListener(InfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.showEmailPendingPopup();
	}
}
