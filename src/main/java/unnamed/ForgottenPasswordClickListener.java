/*
 * Click handler that hands the click to the login fragment's forgotten-password flow, ignoring the
 * clicked view.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.login.LoginFragment;

public final class ForgottenPasswordClickListener implements View.OnClickListener
{
	final LoginFragment fragment;

	public ForgottenPasswordClickListener(LoginFragment loginFragment)
	{
		this.fragment = loginFragment;
	}

	@Override
	public final void onClick(View view)
	{
		this.fragment.onForgottenPassword();
	}
}
