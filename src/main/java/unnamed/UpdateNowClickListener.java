package unnamed;

import android.view.View;

import au.com.brasazo.ui.login.LoginFragment;

public final class UpdateNowClickListener implements View.OnClickListener
{
	final LoginFragment fragment;

	public UpdateNowClickListener(LoginFragment paramLoginFragment)
	{
		this.fragment = paramLoginFragment;
	}

	@Override
	public final void onClick(View paramView)
	{
		// Forwards the click to the fragment's update flow; the view is ignored.
		this.fragment.beginUpdateNow();
	}
}
