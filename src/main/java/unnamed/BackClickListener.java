/*
 * Click handler that pops the host activity's fragment back stack at once, leaving the
 * ForgotLoginFragment it holds.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.login.ForgotLoginFragment;

public final class BackClickListener implements View.OnClickListener
{
	final ForgotLoginFragment fragment;

	public BackClickListener(ForgotLoginFragment forgotLoginFragment)
	{
		this.fragment = forgotLoginFragment;
	}

	@Override
	public final void onClick(View view)
	{
		// getActivity() is not checked, so the fragment must still be attached when the click
		// arrives.
		this.fragment.getActivity().getSupportFragmentManager().popBackStackImmediate();
	}
}
