/*
 * Click handler that starts the login fragment's initialisation through beginInit, ignoring the
 * clicked view.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.login.LoginFragment;

public final class InitClickListener implements View.OnClickListener
{
	final LoginFragment fragment;

	public InitClickListener(LoginFragment loginFragment)
	{
		this.fragment = loginFragment;
	}

	@Override
	public final void onClick(View view)
	{
		this.fragment.beginInit();
	}
}
