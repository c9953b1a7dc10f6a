/*
 * Dialog button handler that moves focus off the PIN entry view onto the login PIN frame, whatever
 * the tag, button or arguments.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import au.com.brasazo.ui.login.LoginFragment;

public final class DialogButtonListener implements ButtonDialogClickListener
{
	final LoginFragment fragment;

	public DialogButtonListener(LoginFragment loginFragment)
	{
		this.fragment = loginFragment;
	}

	@Override
	public final void onButtonDialogClick(Dialog dialog, String tag, int which, Bundle args)
	{
		// Focus is cleared first, then handed to the frame, so the PIN view no longer holds it.
		this.fragment.pinEntryView.clearFocus();
		this.fragment.loginPinFrame.requestFocus();
	}
}
