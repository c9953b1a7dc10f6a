/*
 * Click handler for the login button: it hides the soft keyboard, checks that email and password
 * are filled in, refreshes the service configuration if the API server was flagged as updated,
 * then starts login.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import au.com.brasazo.ui.login.LoginFragment;

public final class LoginClickListener implements View.OnClickListener
{
	final LoginFragment fragment;

	public LoginClickListener(LoginFragment loginFragment)
	{
		this.fragment = loginFragment;
	}

	@Override
	public final void onClick(View v)
	{
		InputMethodManager imm = (InputMethodManager)this.fragment.appContext.getSystemService("input_method");
		imm.hideSoftInputFromWindow(this.fragment.usernameText.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(this.fragment.passwordText.getWindowToken(), 0);
		// Email is checked before password, so with both empty only the email error shows, and
		// neither error path starts login.
		if (StringUtils.isEmpty(this.fragment.usernameText.getText()))
		{
			DialogUtils.showErrorDialog(this.fragment.getActivity(), "Login Error", "Please enter your email.");
		}
		else if (StringUtils.isEmpty(this.fragment.passwordText.getText()))
		{
			DialogUtils.showErrorDialog(this.fragment.getActivity(), "Login Error", "Please enter your password.");
		}
		else
		{
			// The flag reads as false when absent and is reset right after the fetch, so one
			// update triggers one fetch.
			if (this.fragment.config.getBooleanOrNull("isApiServerUpdated", Boolean.valueOf(false)))
			{
				this.fragment.serviceConfigStorage.fetchServiceConfiguration(this.fragment, null);
				this.fragment.config.putBooleanObject("isApiServerUpdated", Boolean.valueOf(false));
			}
			this.fragment.beginLogin();
		}
	}
}
