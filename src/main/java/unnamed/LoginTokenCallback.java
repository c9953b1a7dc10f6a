/*
 * Last step of the MFA login path: it receives the reply to the login-token resource request made
 * by its parent MfaRetryCallback and reaches the login progress dialog through that parent.
 * Success stores the session as a password login does; an unsuccessful result and a transport
 * error both end in onError, which closes the dialog and reports the stored event.
 */
package unnamed;

import au.com.brasazo.models.UserProfile;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class LoginTokenCallback implements SuccessCallback
{
	final MfaRetryCallback parent;

	LoginTokenCallback(MfaRetryCallback mfaRetryCallback)
	{
		this.parent = mfaRetryCallback;
	}

	@Override
	public final void onSuccess(int responseCode, String message, String data)
	{
		new JsonParser();
		JsonObject responseJson = JsonParser.parseString(data).getAsJsonObject();
		LoginResult loginResult = new LoginResponseParser().parse(responseJson);
		if (loginResult.success)
		{
			UserProfile userProfile = loginResult.userProfile;
			String sessionToken = loginResult.sessionToken;
			// The username and password come from the dialog's fields, so they must still hold the
			// values used at login.
			this.parent.fragment.appConfig.putString("SavedUsername", this.parent.fragment.username);
			this.parent.fragment.getActivity();
			this.parent.fragment.authenticationManager.setUserProfileWithToken(userProfile, sessionToken);
			this.parent.fragment.authenticationManager.storeCredentials(new Credentials(this.parent.fragment.username,
					this.parent.fragment.password));
			this.parent.fragment.mDialog.dismiss();
			this.parent.fragment.inFlight = false;
			if (this.parent.fragment.listener != null) {
				this.parent.fragment.listener.onResponse(responseCode, message, responseJson);
			}
		}
		else
		{
			// Routing an unsuccessful result here gives both failure kinds one exit.
			onError(responseCode, message, data);
		}
	}

	@Override
	public final void onError(int responseCode, String message, String data)
	{
		// The dialog is dismissed only when present and showing; inFlight is cleared and the
		// listener told in each case.
		if ((this.parent.fragment.mDialog != null) && (this.parent.fragment.mDialog.isShowing())) {
			this.parent.fragment.mDialog.dismiss();
		}
		this.parent.fragment.inFlight = false;
		if (this.parent.fragment.listener != null) {
			this.parent.fragment.listener.onError(responseCode, message, this.parent.fragment.mEvent);
		}
	}
}
