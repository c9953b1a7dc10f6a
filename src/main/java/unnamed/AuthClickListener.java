/*
 * Click handler on the login screen that asks the fragment's auth manager to refresh the session,
 * then switches the fragment to username and password login.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.login.LoginFragment;

import java.io.IOException;
import java.security.GeneralSecurityException;

public final class AuthClickListener implements View.OnClickListener
{
	final LoginFragment fragment;

	public AuthClickListener(LoginFragment loginFragment)
	{
		this.fragment = loginFragment;
	}

	@Override
	public final void onClick(View view)
	{
		try {
			this.fragment.authManager.refreshSession();
		} catch (IOException | GeneralSecurityException e) {
			// A failed refresh is only printed, and the switch below runs either way.
			e.printStackTrace();
		}
		this.fragment.showUsernamePasswordLogin();
	}
}
