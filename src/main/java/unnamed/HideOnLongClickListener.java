package unnamed;

import android.view.View;

import au.com.brasazo.ui.login.LoginFragment;

public final class HideOnLongClickListener implements View.OnLongClickListener
{
	final LoginFragment fragment;

	public HideOnLongClickListener(LoginFragment paramLoginFragment)
	{
		this.fragment = paramLoginFragment;
	}

	@Override
	public final boolean onLongClick(View paramView)
	{
		// Hides the long-pressed view itself and consumes the event so no click follows.
		paramView.setVisibility(View.GONE);
		return true;
	}
}
