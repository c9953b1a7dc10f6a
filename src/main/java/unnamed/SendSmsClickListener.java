/*
 * Click handler that passes the tap to MobileNumberSetupFragment.onPressSendSms. The clicked view
 * is not used.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.settings.fragments.MobileNumberSetupFragment;

public final class SendSmsClickListener implements View.OnClickListener {
	final MobileNumberSetupFragment fragment;

	public SendSmsClickListener(MobileNumberSetupFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.onPressSendSms();
	}
}
