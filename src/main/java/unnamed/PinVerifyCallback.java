/*
 * Handles the outcome of PIN verification for the login progress dialog. A non-null result is cast
 * to Credentials, whose username and password are copied into the dialog before it submits them; a
 * null result or onDone closes the dialog and reports code 61005 or 61010.
 */
package unnamed;

import au.com.brasazo.ui.login.LoginFragment;

public final class PinVerifyCallback implements CompletionCallback
{
	final LoginFragment.LoginProgressDialogFragment dialog;

	public PinVerifyCallback(LoginFragment.LoginProgressDialogFragment progressDialog)
	{
		this.dialog = progressDialog;
	}

	@Override
	public final void onResult(Object result)
	{
		// A result that is not Credentials makes the cast throw ClassCastException.
		Credentials pinning = (Credentials) result;
		if (pinning != null)
		{
			this.dialog.username = pinning.username;
			this.dialog.password = pinning.password;
			this.dialog.doSubmit();
		} else {
			this.dialog.mDialog.dismiss();
			this.dialog.inFlight = false;
			if (this.dialog.listener != null) {
				// The failure is built here with the code as its first field and empty strings for
				// the rest.
				AuthFailure event = new AuthFailure("61005", "The PIN you entered is incorrect.", "", "", "",
						"", "", "", "");
				this.dialog.listener.onError(61005, "The PIN you entered is incorrect", event);
			}
		}
	}

	@Override
	public final void onDone()
	{
		this.dialog.mDialog.dismiss();
		this.dialog.inFlight = false;
		if (this.dialog.listener != null)
		{
			AuthFailure event = new AuthFailure("61010", "Error verifying PIN.", "", "", "", "", "", "", "");
			this.dialog.listener.onError(61010, "Error verifying PIN.", event);
		}
	}
}
