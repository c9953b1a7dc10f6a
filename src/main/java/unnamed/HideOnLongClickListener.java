/*
 * Long-click handler that hides the pressed view with GONE, so it takes no layout space, and
 * returns true to consume the long click.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.login.LoginFragment;

public final class HideOnLongClickListener implements View.OnLongClickListener
{
	final LoginFragment fragment;

	public HideOnLongClickListener(LoginFragment loginFragment)
	{
		this.fragment = loginFragment;
	}

	@Override
	public final boolean onLongClick(View view)
	{
		view.setVisibility(View.GONE);
		return true;
	}
}
