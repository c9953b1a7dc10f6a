package unnamed;

import android.view.View;

import au.com.brasazo.ui.login.LoginFragment;

public final class InitClickListener implements View.OnClickListener
{
	final LoginFragment fragment;

	public InitClickListener(LoginFragment paramLoginFragment)
	{
		this.fragment = paramLoginFragment;
	}

	@Override
	public final void onClick(View paramView)
	{
		// Forwards the click to the fragment's init flow; the view is ignored.
		this.fragment.beginInit();
	}
}
