/*
 * Handles the reply to an MFA code submission from the login progress dialog. A successful result
 * leads to a request for the login token's resource, whose reply LoginTokenCallback handles
 * through this object. The error ids MFA_EC_0014 and MFA_ERR_6009 lead to a fresh OTP request to
 * the callback given at construction, while other failures and transport errors close the dialog
 * and report its stored event.
 */
package unnamed;

import au.com.brasazo.ui.login.LoginFragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class MfaRetryCallback implements SuccessCallback
{
	final LoginFragment.LoginProgressDialogFragment fragment;
	final SuccessCallback callback;

	public MfaRetryCallback(LoginFragment.LoginProgressDialogFragment dialogFragment, SuccessCallback otpCallback)
	{
		this.fragment = dialogFragment;
		this.callback = otpCallback;
	}

	@Override
	public final void onSuccess(int responseCode, String message, String data)
	{
		new JsonParser();
		JsonObject responseJson = JsonParser.parseString(data).getAsJsonObject();
		LoginResult loginResult = new LoginResponseParser().parse(responseJson);
		if (loginResult.success)
		{
			// A successful reply must carry loginToken, as get returns null for a missing member.
			this.fragment.authClient.getResource(this.fragment.appContext, responseJson.get("loginToken")
					.getAsString(), new LoginTokenCallback(this));
		} else {
			// Empty unless errorInfo.errorId is present, and an empty tag matches neither retry
			// id.
			String tag = "";
			if (responseJson.has("errorInfo") && responseJson.get("errorInfo").getAsJsonObject().has("errorId")) {
				tag = responseJson.get("errorInfo").getAsJsonObject().get("errorId").getAsString();
			}
			if (("MFA_EC_0014".equals(tag)) || ("MFA_ERR_6009".equals(tag))) {
				// The MFA ids are copied from the stored event into the dialog's fields before the
				// OTP request reads them back.
				this.fragment.credentialId = this.fragment.mEvent.credentialId;
				this.fragment.credentialType = this.fragment.mEvent.credentialType;
				this.fragment.loginId = this.fragment.mEvent.loginId;
				this.fragment.mfaEventId = this.fragment.mEvent.mfaEventId;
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
		this.fragment.mDialog.dismiss();
		this.fragment.inFlight = false;
		if (this.fragment.listener != null) {
			this.fragment.listener.onError(responseCode, message, this.fragment.mEvent);
		}
	}
}
