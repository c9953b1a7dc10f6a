/*
 * PIN listener that starts a PIN login on each change report, ignoring the PIN string passed in.
 */
package unnamed;

import au.com.brasazo.ui.login.LoginFragment;

public final class PinEnteredListener implements PinChangeListener
{
	final LoginFragment fragment;

	public PinEnteredListener(LoginFragment loginFragment)
	{
		this.fragment = loginFragment;
	}

	@Override
	public final void onPinChanged(String pin)
	{
		this.fragment.beginLoginWithPIN();
	}
}
