/*
 * Click handler that records a registration page load for tracking and then opens registration on
 * the login fragment.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.login.LoginFragment;

public final class RegisterClickListener implements View.OnClickListener
{
	final LoginFragment fragment;

	public RegisterClickListener(LoginFragment loginFragment)
	{
		this.fragment = loginFragment;
	}

	@Override
	public final void onClick(View view)
	{
		this.fragment.trackRegisterationPageLoad();
		this.fragment.onRegister();
	}
}
