/*
 * Handles the server reply to a username and password login submitted by the login progress
 * dialog. The reply is parsed into a login result; on success the username is saved, the profile,
 * token and credentials are stored with the authentication manager, the dialog is closed and the
 * listener gets the JSON. The error id MFA_EC_0014 instead starts a one-time-password request,
 * while any other failure or transport error closes the dialog and reports the dialog's stored
 * event.
 */
package unnamed;

import au.com.brasazo.models.UserProfile;
import au.com.brasazo.ui.login.LoginFragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class LoginResponseCallback
	implements SuccessCallback
{
	final LoginFragment.LoginProgressDialogFragment fragment;
	final SuccessCallback callback;

	public LoginResponseCallback(LoginFragment.LoginProgressDialogFragment dialogFragment, SuccessCallback otpCallback)
	{
		this.fragment = dialogFragment;
		this.callback = otpCallback;
	}

	@Override
	public final void onSuccess(int responseCode, String message, String data)
	{
		new JsonParser();
		// data must hold a JSON object; otherwise Gson throws out of this method.
		JsonObject responseJson = JsonParser.parseString(data).getAsJsonObject();
		LoginResult loginResult = new LoginResponseParser().parse(responseJson);
		// Stays empty unless the reply has errorInfo.errorId, so a failure without it takes the
		// generic error path.
		String tag = "";
		if (loginResult.success)
		{
			UserProfile userProfile = loginResult.userProfile;
			String sessionToken = loginResult.sessionToken;
			this.fragment.appConfig.putString("SavedUsername", this.fragment.username);
			this.fragment.getActivity();
			this.fragment.authenticationManager.setUserProfileWithToken(userProfile, sessionToken);
			this.fragment.authenticationManager.storeCredentials(new Credentials(this.fragment.username,
					this.fragment.password));
			// The dialog is dismissed and inFlight cleared before the listener is called, so the
			// listener sees the request finished.
			this.fragment.mDialog.dismiss();
			this.fragment.inFlight = false;
			if (this.fragment.listener != null) {
				this.fragment.listener.onResponse(responseCode, message, responseJson);
			}
		} else {
			if (responseJson.has("errorInfo") && responseJson.get("errorInfo").getAsJsonObject().has("errorId")) {
				tag = responseJson.get("errorInfo").getAsJsonObject().get("errorId").getAsString();
			}
			if ("MFA_EC_0014".equals(tag)) {
				// MFA ids are copied from the stored event; sendUpdate reports to the passed
				// callback while the dialog stays open.
				this.fragment.credentialId = this.fragment.mEvent.credentialId;
				this.fragment.credentialType = this.fragment.mEvent.credentialType;
				this.fragment.loginId = this.fragment.mEvent.loginId;
				this.fragment.mfaEventId = this.fragment.mEvent.mfaEventId;
				// The OTP reply goes to the callback given at construction, not to this object.
				this.fragment.authClient.generateOtp(this.fragment.appContext, this.fragment.credentialId,
						this.fragment.credentialType, this.fragment.loginId, this.callback);
			} else {
				this.fragment.mDialog.dismiss();
				this.fragment.inFlight = false;
				if (this.fragment.listener != null) {
					this.fragment.listener.onError(responseCode, message, this.fragment.mEvent);
				}
			}
		}
	}

	@Override
	public final void onError(int responseCode, String message, String data)
	{
		// Errors report the stored event rather than the raw data.
		this.fragment.mDialog.dismiss();
		this.fragment.inFlight = false;
		if (this.fragment.listener != null) {
			this.fragment.listener.onError(responseCode, message, this.fragment.mEvent);
		}
	}
}
