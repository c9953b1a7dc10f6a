package unnamed;

import android.view.View;

import au.com.brasazo.ui.login.LoginFragment;

public final class RegisterClickListener implements View.OnClickListener
{
	final LoginFragment fragment;

	public RegisterClickListener(LoginFragment paramLoginFragment)
	{
		this.fragment = paramLoginFragment;
	}

	@Override
	public final void onClick(View paramView)
	{
		// Tracking is recorded before navigating, so the page load is logged first.
		this.fragment.trackRegisterationPageLoad();
		this.fragment.onRegister();
	}
}
