/*
 * Handles the reply to an SMS code request during login: success moves the dialog on to the MFA
 * step, and failure closes the dialog and reports a fixed message.
 */
package unnamed;

import au.com.brasazo.ui.login.LoginFragment;

public final class SmsCodeCallback implements SuccessCallback
{
	final LoginFragment.LoginProgressDialogFragment dialog;

	public SmsCodeCallback(LoginFragment.LoginProgressDialogFragment progressDialog)
	{
		this.dialog = progressDialog;
	}

	@Override
	public final void onSuccess(int responseCode, String message, String data)
	{
		this.dialog.continueToMfa();
	}

	@Override
	public final void onError(int responseCode, String message, String data)
	{
		this.dialog.mDialog.dismiss();
		this.dialog.inFlight = false;
		if (this.dialog.listener != null) {
			// The server's message is replaced by a fixed text, while the response code and stored
			// event are passed on.
			this.dialog.listener.onError(responseCode, "Error generating SMS code. Please try again later.",
					this.dialog.mEvent);
		}
	}
}
