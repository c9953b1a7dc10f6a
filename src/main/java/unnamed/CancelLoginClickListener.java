/*
 * Click handler that stops an in-progress login: it clears the fragment's loading flag, cancels
 * its request and turns the loading display off.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.login.LoginFragment;

public final class CancelLoginClickListener implements View.OnClickListener
{
	final LoginFragment fragment;

	public CancelLoginClickListener(LoginFragment loginFragment)
	{
		this.fragment = loginFragment;
	}

	@Override
	public final void onClick(View view)
	{
		this.fragment.mIsLoading = false;
		this.fragment.cancelRequest();
		this.fragment.setLoading(false);
	}
}
