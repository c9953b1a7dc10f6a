package unnamed;

import au.com.brasazo.ui.login.LoginFragment;

public final class PinEnteredListener implements PinChangeListener
{
	final LoginFragment fragment;

	public PinEnteredListener(LoginFragment paramLoginFragment)
	{
		this.fragment = paramLoginFragment;
	}

	@Override
	public final void onPinChanged(String paramString)
	{
		// Starts PIN login on every change; the new PIN value is ignored.
		this.fragment.beginLoginWithPIN();
	}
}
