/*
 * Click handler that hands the click to the login fragment's forgotten-username flow, ignoring the
 * clicked view.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.login.LoginFragment;

public final class ForgottenUsernameClickListener implements View.OnClickListener
{
	final LoginFragment fragment;

	public ForgottenUsernameClickListener(LoginFragment loginFragment)
	{
		this.fragment = loginFragment;
	}

	@Override
	public final void onClick(View view)
	{
		this.fragment.onForgottenUsername();
	}
}
