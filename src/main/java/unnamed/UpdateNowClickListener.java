/*
 * Click handler that starts the login fragment's update-now flow, ignoring the clicked view.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.login.LoginFragment;

public final class UpdateNowClickListener implements View.OnClickListener
{
	final LoginFragment fragment;

	public UpdateNowClickListener(LoginFragment loginFragment)
	{
		this.fragment = loginFragment;
	}

	@Override
	public final void onClick(View view)
	{
		this.fragment.beginUpdateNow();
	}
}
