/*
 * Runs the SMS security-code step of multi-factor sign-in or registration: the user types a
 * six-digit code, which is submitted, and the server's answer leads either to completing login or
 * to an error dialog. The code is sent by VerifyMFAProgressDialog and a new SMS is requested by
 * ResendSMSProgressDialog. Both are retained dialog fragments that start their request when their
 * dialog is first built and hold this fragment as their listener. The fragment sets that listener
 * in onCreateView and onResume, and clears it in onPause and onDestroyView, so results are only
 * delivered while it is attached. Its response and error callbacks then show dialogs, toasts or
 * the next screen, and they set the resend button's enabled state from two flags and 10-second
 * delays.
 */
package au.com.brasazo.ui.mfa;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.app.ProgressDialog;
import android.os.Handler;

import au.com.brasazo.R;
import au.com.brasazo.models.UserProfile;
import au.com.brasazo.ui.common.dialogs.AlertDialogFragment;
import au.com.brasazo.ui.login.LoginActivity;
import au.com.brasazo.ui.main.MainActivity;

import com.google.inject.Inject;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;
import roboguice.fragment.RoboDialogFragment;

import unnamed.ButtonDialogClickListener;
import unnamed.MfaSuccessDialogListener;
import unnamed.DialerClickListener;
import unnamed.NoOpResponseHandler;
import unnamed.ResendSmsClickListener;
import unnamed.ResendSmsListener;
import unnamed.SmsTextWatcher;
import unnamed.VerifyClickListener;
import unnamed.ApiResultListener;
import android.support.v4.app.FragmentManager;
import unnamed.StringUtils;
import unnamed.DialogUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonParseException;
import unnamed.AnalyticsTracker;
import unnamed.MessageBus;
import unnamed.Credentials;
import unnamed.AuthManager;
import unnamed.LoginMfaApi;
import unnamed.AnalyticsApi;
import unnamed.ConfigStore;
import unnamed.ResendSmsSubmitRunnable;
import unnamed.ResendSmsResponseHandler;
import unnamed.VerifySubmitRunnable;
import unnamed.VerifyResponseHandler;
import unnamed.ActivationCodeResponseHandler;
import unnamed.SmsLoginResponseHandler;
import unnamed.LoginTokenResponseHandler;
import unnamed.ForwardResponseHandler;
import unnamed.ValidatedResponseHandler;
import unnamed.ProviderApi;

/**
 * Serves as the listener for its own dialogs' button clicks and for both progress dialogs'
 * results, so each callback below runs in response to one of those fragments or dialogs.
 */
public class MFAEnterSecurityCodeFragment extends RoboFragment implements ButtonDialogClickListener, ResendSmsListener, ApiResultListener {
	/**
	 * Tag for the max-attempts dialog, which onError and onResendSMSResponse show and onCreateView
	 * finds again to rebind its listener.
	 */
	private static final String DIALOG_MAX_ATTEMPT = "max_attempt_dialog";
	/**
	 * Tag for the success dialog shown from onResponse; it is rebound to dialogButtonResponse
	 * rather than to this fragment.
	 */
	private static final String DIALOG_SUCCESS = "success_dialog";

	@Inject
	ConfigStore appConfig;

	String credentialId;
	String loginIdentifier;
	String credentialType;
	String mfaEventId;
	UserProfile userProfile;
	String existingCredentialId;
	/**
	 * Chooses between the two heading strings in onViewCreated and between the two titles in
	 * onResume.
	 */
	boolean isFirstTimeRegistration = false;
	@InjectView(R.id.frame_enter_code)
	LinearLayout enterCodeFrame;
	@InjectView(R.id.text_sms_code)
	TextView smsSecurityCodeText;
	@InjectView(R.id.sms_code)
	public EditText smsCode;
	@InjectView(R.id.button_verify)
	Button verifyButton;
	@InjectView(R.id.button_call_csc)
	Button callCustomerSupportButton;
	@InjectView(R.id.resend_sms_button)
	public Button resendSMSButton;
	@InjectView(R.id.text_trouble_sms)
	TextView troubleReceivingSmsText;
	/**
	 * Reset to 0 on first creation and carried across recreation; onError shows the max-attempts
	 * dialog once it is above 4, that is from 5 onward.
	 */
	public int verifyAttempts;
	/**
	 * The resend button is enabled only while this is true and isResendSMSButtonClicked is false;
	 * both flags are saved so the state survives recreation.
	 */
	public boolean isResendSMSButtonEnabled = false;
	public boolean isResendSMSButtonClicked = false;
	@Inject
	LoginMfaApi authClient;
	@Inject
	AuthManager authManager;
	@Inject
	Application appContext;
	@Inject
	AnalyticsTracker tracker;
	@Inject
	public MessageBus messageBus;
	@Inject
	public AnalyticsApi ga;
	public static final String TAG = "MFAEnterSecurityCode";
	String username;
	String password;

	/**
	 * Receives clicks from the success dialog. It is built once per fragment instance so
	 * onCreateView can rebind it after recreation.
	 */
	ButtonDialogClickListener dialogButtonResponse = new MfaSuccessDialogListener(MFAEnterSecurityCodeFragment.this);
	/**
	 * May point to a dialog found by tag after recreation or to one created by validateOTP; null
	 * until either happens.
	 */
	VerifyMFAProgressDialog verifyMFAProgressDialog;
	ResendSMSProgressDialog resendSMSProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are read only on first creation. On recreation every field comes from the
		// saved bundle, and a field is restored only if onSaveInstanceState wrote its key.
		if (savedInstanceState == null) {
			if (getArguments() != null) {
				loginIdentifier = getArguments().getString("loginIdentifier");
				credentialId = getArguments().getString("credentialId");
				credentialType = getArguments().getString("credentialType");
				mfaEventId = getArguments().getString("mfaEventId");
				username = getArguments().getString("username");
				password = getArguments().getString("password");
				userProfile = getArguments().getParcelable("userProfile");
				existingCredentialId = getArguments().getString("existingCredentialId");
				// The resend flags are not read from the arguments, so a fresh screen starts with
				// both false and the button waits for its first delay.
				verifyAttempts = 0;
				isFirstTimeRegistration = getArguments().getBoolean("isFirstTimeRegistration");
			}
		}
		else {
			if (savedInstanceState.containsKey("loginIdentifier")) loginIdentifier = savedInstanceState.getString("loginIdentifier");
			if (savedInstanceState.containsKey("credentialId")) credentialId = savedInstanceState.getString("credentialId");
			if (savedInstanceState.containsKey("credentialType")) credentialType = savedInstanceState.getString("credentialType");
			if (savedInstanceState.containsKey("mfaEventId")) mfaEventId = savedInstanceState.getString("mfaEventId");
			if (savedInstanceState.containsKey("userProfile")) userProfile = savedInstanceState.getParcelable("userProfile");
			if (savedInstanceState.containsKey("existingCredentialId")) existingCredentialId = savedInstanceState.getString("existingCredentialId");
			if (savedInstanceState.containsKey("verifyAttempts")) verifyAttempts = savedInstanceState.getInt("verifyAttempts");
			if (savedInstanceState.containsKey("isFirstTimeRegistration")) isFirstTimeRegistration = savedInstanceState.getBoolean("isFirstTimeRegistration");
			if (savedInstanceState.containsKey("isResendSMSButtonClicked")) isResendSMSButtonClicked = savedInstanceState.getBoolean("isResendSMSButtonClicked");
			if (savedInstanceState.containsKey("isResendSMSButtonEnabled")) isResendSMSButtonEnabled = savedInstanceState.getBoolean("isResendSMSButtonEnabled");
			if (savedInstanceState.containsKey("username")) username = savedInstanceState.getString("username");
			if (savedInstanceState.containsKey("password")) password = savedInstanceState.getString("password");
		}
		// Written on every creation, including recreation, so the flag is set whenever this screen
		// is built.
		appConfig.putBooleanObject("DisablePinMessage",true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root view takes no layout parameters from the
		// container.
		View view = inflater.inflate(2130903110, null);
		FragmentManager fm = getActivity().getSupportFragmentManager();
		// Dialogs and retained progress fragments outlive the view. Their listeners are cleared in
		// onPause and onDestroyView, so they are re-attached here and in onResume, or results would
		// not reach this instance.
		AlertDialogFragment.rebind(fm, DIALOG_MAX_ATTEMPT, this);
		AlertDialogFragment.rebind(fm, DIALOG_SUCCESS, dialogButtonResponse);
		// After a configuration change the retained progress dialogs keep their instance, so
		// finding them by tag gives this new fragment the same dialog and any request already in
		// flight.
		verifyMFAProgressDialog = (VerifyMFAProgressDialog) fm.findFragmentByTag(VerifyMFAProgressDialog.TAG);
		if (verifyMFAProgressDialog != null) {
			verifyMFAProgressDialog.setCallbacks(this);
		}
		resendSMSProgressDialog = (ResendSMSProgressDialog) fm.findFragmentByTag(ResendSMSProgressDialog.TAG);
		if (resendSMSProgressDialog != null) {
			resendSMSProgressDialog.setCallbacks(this);
		}
		// Screen views are tracked only on first creation, so rotation is not counted as a new
		// visit.
		if (savedInstanceState == null) ga.trackScreen(this);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs before any text is entered, so the verify button starts disabled unless a
		// six-character code is already restored.
		enableSubmitIfReady();
		if (isFirstTimeRegistration) {
			// Heading text is the resource string plus the credential id in bold. It goes through
			// Html.fromHtml so the bold tags render instead of showing literally.
			String smsMsg = getActivity().getResources().getString(2131296433)+" "+"<b>"+credentialId+"</b>.";
			smsSecurityCodeText.setText(Html.fromHtml(smsMsg));
		} else {
			String smsMsg = getActivity().getResources().getString(2131296432)+" "+"<b>"+credentialId+"</b>.";
			smsSecurityCodeText.setText(Html.fromHtml(smsMsg));
		}
		callCustomerSupportButton.setOnClickListener(new DialerClickListener(this));
		verifyButton.setOnClickListener(new VerifyClickListener(this));
		resendSMSButton.setOnClickListener(new ResendSmsClickListener(this));
		// Reapplies the saved flags to the new view. For example, clicked=true and enabled=true
		// keeps the button disabled until enableResendButtonAfterDelay clears the click.
		resendSMSButton.setEnabled(!isResendSMSButtonClicked && isResendSMSButtonEnabled);
		// The delay is scheduled only when neither flag is set, which is the case on first display
		// and after recreation before the first 10 seconds have passed. In that second case the
		// full 10 seconds start again.
		if (isResendSMSButtonEnabled || isResendSMSButtonClicked) {
		} else {
			// Posted on the button's own view, so it runs on the UI thread; after 10000 ms it
			// marks the button as enabled and reapplies the same rule.
			resendSMSButton.postDelayed(new Runnable() {
				@Override
				public void run() {
					isResendSMSButtonEnabled = true;
					resendSMSButton.setEnabled(!isResendSMSButtonClicked && isResendSMSButtonEnabled);
				}
			}, 10000);
		}
		// The watcher is given this fragment; enableSubmitIfReady is public and recomputes the
		// verify button from the current text.
		smsCode.addTextChangedListener(new SmsTextWatcher(this));
	}

	/**
	 * The code must be exactly six characters: "12345" and "1234567" leave verify disabled,
	 * "123456" enables it.
	 */
	public void enableSubmitIfReady() {
		boolean isReady = smsCode.getText().toString().length() == 6;
		verifyButton.setEnabled(isReady);
	}

	/**
	 * Called after each resend result. After 10000 ms it clears the clicked flag and marks the
	 * button enabled, so resending becomes possible again.
	 */
	private void enableResendButtonAfterDelay() {
		resendSMSButton.postDelayed(new Runnable() {
			@Override
			public void run() {
				isResendSMSButtonClicked = false;
				isResendSMSButtonEnabled = true;
				resendSMSButton.setEnabled(!isResendSMSButtonClicked && isResendSMSButtonEnabled);
			}
		}, 10000);
	}

	/**
	 * Builds a new verify dialog that carries every field needed for the request plus the entered
	 * code; showing the dialog is what starts the submission.
	 */
	public final void validateOTP(String otp) {
		FragmentManager fm = getActivity().getSupportFragmentManager();

		// The dialog keeps its own copies of these values in its arguments, so the request still
		// has them if this fragment's view is recreated while it runs.
		this.verifyMFAProgressDialog = VerifyMFAProgressDialog
				.newInstance(username, password, this.loginIdentifier, this.credentialId, this.credentialType,
						this.mfaEventId, otp, this.userProfile, this.existingCredentialId);
		verifyMFAProgressDialog.setCallbacks(this);
		if (verifyMFAProgressDialog != null && !verifyMFAProgressDialog.isAdded()) {
			verifyMFAProgressDialog.show(fm, VerifyMFAProgressDialog.TAG);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set on each resume because the host activity's title may have been changed by another
		// screen.
		if (isFirstTimeRegistration) getActivity().setTitle("Verification code");
		else getActivity().setTitle("Security check");
		// Rebinds after onPause cleared the listener, so a result that arrives while resumed
		// reaches this instance.
		if (verifyMFAProgressDialog != null) verifyMFAProgressDialog.setCallbacks(this);
		if (resendSMSProgressDialog != null) resendSMSProgressDialog.setCallbacks(this);
	}

	@Override
	public void onPause() {
		// Cleared before pausing because onResponse and onError use getActivity(), which would be
		// null once the fragment is detached.
		if (verifyMFAProgressDialog != null) verifyMFAProgressDialog.setCallbacks(null);
		if (resendSMSProgressDialog != null) resendSMSProgressDialog.setCallbacks(null);
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		if (verifyMFAProgressDialog != null) verifyMFAProgressDialog.setCallbacks(null);
		if (resendSMSProgressDialog != null) resendSMSProgressDialog.setCallbacks(null);
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Empty strings are not written, so after recreation onCreate finds no key and leaves
		// those fields null.
		if (!StringUtils.isEmpty(loginIdentifier)) savedInstanceState.putString("loginIdentifier", loginIdentifier);
		if (!StringUtils.isEmpty(credentialId)) savedInstanceState.putString("credentialId", credentialId);
		if (!StringUtils.isEmpty(credentialType)) savedInstanceState.putString("credentialType", credentialType);
		if (!StringUtils.isEmpty(mfaEventId)) savedInstanceState.putString("mfaEventId", mfaEventId);
		if (userProfile != null) savedInstanceState.putParcelable("userProfile", userProfile);
		if (!StringUtils.isEmpty(existingCredentialId)) savedInstanceState.putString("existingCredentialId", existingCredentialId);
		// The flags, the attempt count and the credentials are always written, so recreation
		// restores them even when false, 0 or null.
		savedInstanceState.putBoolean("isFirstTimeRegistration", isFirstTimeRegistration);
		savedInstanceState.putInt("verifyAttempts", verifyAttempts);
		savedInstanceState.putBoolean("isResendSMSButtonEnabled", isResendSMSButtonEnabled);
		savedInstanceState.putBoolean("isResendSMSButtonClicked", isResendSMSButtonClicked);
		savedInstanceState.putString("username", username);
		savedInstanceState.putString("password", password);
	}
	public final void resendSMS() {
		FragmentManager fm = getActivity().getSupportFragmentManager();

		// Each call creates a new dialog that carries the credential and login identifier; its
		// creation posts the generateOtp request.
		this.resendSMSProgressDialog = ResendSMSProgressDialog.newInstance(this.credentialId, this.credentialType, this.loginIdentifier);
		resendSMSProgressDialog.setCallbacks(this);

		if (resendSMSProgressDialog != null && !resendSMSProgressDialog.isAdded()) {
			resendSMSProgressDialog.show(fm, ResendSMSProgressDialog.TAG);
		}
	}

	public final void launchDialer() {
		// Dialing is skipped on devices with no phone radio or no SIM; nothing is shown to the
		// user in that case.
		if (!canNotMakeCalls()) {
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			callIntent.setData(Uri.parse("tel:5550100"));
			// Needed because the intent is started from the application context rather than from
			// an activity.
			callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			appContext.startActivity(callIntent);
		}
	}

	/**
	 * Returns true when the phone type is PHONE_TYPE_NONE or the SIM state is SIM_STATE_ABSENT;
	 * any other pair counts as able to call.
	 */
	private boolean canNotMakeCalls() {
		int mobilePhoneType = ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType();
		int mobileSimState = ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
		return mobilePhoneType == TelephonyManager.PHONE_TYPE_NONE || mobileSimState == TelephonyManager.SIM_STATE_ABSENT;
	}

	public void deleteSmsCredential() {
		authClient.deleteSmsCredential(this, credentialId, new NoOpResponseHandler(this));
	}

	public String getCredentialId() {
		return credentialId;
	}

	@Override public void onResponse(int statusCode, String betToken, final String response) {
		// This branch runs when someone is already logged in and there is no loginIdentifier: it
		// shows a confirmation dialog and does not log in again. Otherwise the result completes a
		// login.
		if (authManager.isLoggedIn() && StringUtils.isEmpty(loginIdentifier)) {
			DialogUtils.showFragmentDialog(getActivity().getSupportFragmentManager(),DIALOG_SUCCESS, "Settings", appContext.getString(2131296514), 16777216, null, null, dialogButtonResponse);
		} else {
			// Login success
			ga.trackEvent("UX", "Login Screen", "Login Success");
			ga.startSession();
			// The username and password carried from the arguments are stored only on this login
			// path.
			authManager.storeCredentials(new Credentials(username, password));
			trackOmnitureLoginSuccessfulAction();
			// Opens the main screen from the application context, then closes the host only if it
			// is the login activity, so other hosts stay on the back stack.
			MainActivity.handleRequest(getActivity().getApplicationContext(), null);
			if (getActivity() instanceof LoginActivity) {
				getActivity().finish();
			}
		}
	}

	private void trackOmnitureLoginSuccessfulAction() {
		tracker.addCommonFields();
		tracker.put("auth.type", "user login");
		tracker.trackUserAuth();
	}

	@Override
	public void onButtonDialogClick (Dialog dialog, String tag, int id, Bundle args){
		// The same value is passed as a button id to showFragmentDialog in onResponse, and it is
		// checked against the same logged-in rule.
		if(id == 16777216) {
			if (authManager.isLoggedIn() && StringUtils.isEmpty(loginIdentifier)) {
				getActivity().onBackPressed();
			} else {
				FragmentActivity activity = getActivity();
				// Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the "MFARegistration"
				// entry is removed along with everything above it. The null check covers a click
				// arriving after the fragment has detached.
				if (activity != null) {activity.getSupportFragmentManager().popBackStackImmediate("MFARegistration", 1);}
			}
		} else if (id == 2) {
			ga.trackEvent("UX","Providers","Clicked on call phone support");
			launchDialer();
		}
	}

	/**
	 * Checks are made in order: a 500 status always gives the generic error, then the attempt
	 * limit, and only then is the error body read.
	 */
	@Override public void onError(int errorCode, String url, final String errorResponse) {
		if (errorCode == 500) {
			// throw up generic error
			DialogUtils.showErrorDialog(this.getActivity(), "Error", appContext.getString(2131296576));
		} else if (verifyAttempts > 4) {
			// has exceeded max attempts show attempt exceeded
			DialogUtils.showDialog(this.getActivity(), DIALOG_MAX_ATTEMPT,
					appContext.getString(2131296595),
					appContext.getString(2131296596),
					16777218, this);
		} else {
			// try to read message in error and route accordingly
			String errorId = "Error";
			// Default message kept when the body is empty, cannot be parsed or has no usable
			// description.
			String errorMsg = getString(2131296416);
			try {
				if (!StringUtils.isEmpty(errorResponse)) {
					JsonObject errorJson = new JsonParser().parse(errorResponse).getAsJsonObject();
					if (errorJson.has("errorInfo") && !(errorJson.get("errorInfo") instanceof JsonNull)) {
						JsonObject errorObj = errorJson.get("errorInfo").getAsJsonObject();
						if (errorObj.has("errorDescription") && !(errorObj.get("errorDescription") instanceof JsonNull)) {
							// The description "Authentication failed." is ignored, so the default
							// message is shown in its place.
							if (!"Authentication failed.".equals(errorObj.get("errorDescription").getAsString())) {
								errorMsg = errorObj.get("errorDescription").getAsString();
							}
						}
						if (errorObj.has("errorId") && !(errorObj.get("errorId") instanceof JsonNull)) {
							errorId = errorObj.get("errorId").getAsString();
						}
					}
				}
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			// check for expected error messages
			if (errorId.equals("MFA_ERR_0012") || errorId.equals("MFA_ERR_6009")) {
				DialogUtils.showErrorDialog(this.getActivity(), "Invalid verification code", appContext.getString(2131296416));
			} else if (errorId.equals("MFA_ERR_0014") || errorId.equals("MFA_ERR_600d")) {
				DialogUtils.showDialog(this.getActivity(), DIALOG_MAX_ATTEMPT,
						appContext.getString(2131296595),
						appContext.getString(2131296596),
						16777218, this);
			} else {
				// just show server error message
				DialogUtils.showErrorDialog(this.getActivity(), "Error", errorMsg);
			}
		}
	}

	public final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the heading view's window token; any view in the same window would give the same
		// token.
		imm.hideSoftInputFromWindow(smsSecurityCodeText.getWindowToken(), 0);
	}

	/* Resend SMS callbacks from resendSMSProgressDialog */
	@Override public void onResendSMSResponse(int code, String msg, final String responseString) {
		JsonParser parse = new JsonParser();
		// An empty response becomes JsonNull, and both that and any non-object JSON become an
		// empty object, which falls through to the success toast.
		JsonElement parsed = StringUtils.isEmpty(responseString) ? JsonNull.INSTANCE : parse.parse(responseString);
		JsonObject root = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();

		// A response that has errorInfo with a description is treated as a failure even on this
		// path. It shows the max-attempts dialog with that text and returns before
		// enableResendButtonAfterDelay, so the button is not re-enabled.
		if (root.has("errorInfo") && !(root.get("errorInfo") instanceof JsonNull)) {
			JsonObject errorObj = root.get("errorInfo").getAsJsonObject();
			if (errorObj.has("errorDescription") && !(errorObj.get("errorDescription") instanceof JsonNull)) {
				String responseMessage = errorObj.get("errorDescription").getAsString();
				DialogUtils.showDialog(getActivity(),DIALOG_MAX_ATTEMPT,
						appContext.getString(2131296595),
						responseMessage,
						16777218, this);
				return;
			}
		}
		DialogUtils.showToast(getActivity(), "A new sms has been resent.", Toast.LENGTH_SHORT);
		enableResendButtonAfterDelay();

	}

	@Override public void onResendSMSError(int code, String msg, final String errorString) {
		// Scheduled before parsing, so the button comes back after 10 seconds whatever the error
		// body holds.
		enableResendButtonAfterDelay();
		// check if there is an exception message and parse/display
		String exceptionMessage = "There is an issue regenerating an sms.\r\n\r\nPlease try again later.";

		try {
			if (!StringUtils.isEmpty(errorString)) {
				JsonObject errorJson = new JsonParser().parse(errorString).getAsJsonObject();
				if (errorJson.has("errorInfo") && !(errorJson.get("errorInfo") instanceof JsonNull)) {
					JsonObject errorObj = errorJson.get("errorInfo").getAsJsonObject();
					if (errorObj.has("errorDescription") && !(errorObj.get("errorDescription") instanceof JsonNull)) {
						// The server's description replaces the default message whenever errorInfo
						// has one.
						exceptionMessage = errorObj.get("errorDescription").getAsString();
					}
					if (errorObj.has("errorId") && !(errorObj.get("errorId") instanceof JsonNull)) {
						String errorId = errorObj.get("errorId").getAsString();
					}
				}
			}
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		DialogUtils.showErrorDialog(this.getActivity(), "Error", exceptionMessage);

	}

	/* Progress dialog fragment to resend SMS */
	public static class ResendSMSProgressDialog extends RoboDialogFragment {
		@Inject
		LoginMfaApi authClient;

		private String credentialId;
		private String credentialType;
		private String loginIdentifier;
		public ResendSmsListener listener;
		public boolean inFlight;
		public Dialog mDialog;
		public static final String TAG = "RESEND_SMS_DIALOG";

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Keeps this instance, together with its listener and inFlight flag, across
			// configuration changes, so the request is neither lost nor repeated when the activity
			// is recreated.
			setRetainInstance(true);
			// On first creation only, fields are read from the arguments; a missing key leaves the
			// field null.
			if (savedInstanceState == null) {
				if (getArguments() != null && getArguments().containsKey("credentialId")) {
					credentialId = getArguments().getString("credentialId");
				}
				if (getArguments() != null && getArguments().containsKey("credentialType")) {
					credentialType = getArguments().getString("credentialType");
				}
				if (getArguments() != null && getArguments().containsKey("loginIdentifier")) {
					loginIdentifier = getArguments().getString("loginIdentifier");
				}
			}
		}

		public static ResendSMSProgressDialog newInstance(String credentialId, String credentialType, String loginIdentifier) {
			ResendSMSProgressDialog f = new ResendSMSProgressDialog();
			Bundle args = new Bundle();
			args.putString("credentialId", credentialId);
			args.putString("credentialType", credentialType);
			args.putString("loginIdentifier", loginIdentifier);

			f.setArguments(args);
			return f;
		}

		public void setCallbacks(ResendSmsListener listener) {
			this.listener = listener;
		}

		@Override
		public void onDestroyView() {
			// Clearing the dismiss message stops the dialog's teardown during a configuration
			// change from dismissing this retained fragment.
			if (getDialog() != null && getRetainInstance())
				getDialog().setDismissMessage(null);
			super.onDestroyView();
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			ProgressDialog dialog = new ProgressDialog(getActivity());
			dialog.setMessage("Resending SMS");
			mDialog = dialog;
			mDialog.setCancelable(false);
			mDialog.setCanceledOnTouchOutside(false);
			// onCreateDialog runs again each time the dialog is rebuilt, for example after
			// rotation; inFlight keeps the rebuilt dialog from posting a second request.
			if (!inFlight) {
				// Posted to the current thread's queue, so it runs after onCreateDialog returns
				// and the dialog is in place.
				new Handler().post(new ResendSmsSubmitRunnable(this));
			}
			dialog.show();
			return mDialog;
		}

		public final void doSubmit() {
			// Set before the request starts so that any later onCreateDialog skips posting
			// another.
			inFlight = true;
			// The response handler is given this dialog, so results go through it and not straight
			// to the fragment.
			authClient.generateOtp(ResendSMSProgressDialog.this, credentialId,
					credentialType, loginIdentifier, new ResendSmsResponseHandler(ResendSMSProgressDialog.this));

		}

	}

	/* Progress dialog fragment that submits the SMS security code */
	public static class VerifyMFAProgressDialog extends RoboDialogFragment {
		public
		@Inject
		Application appContext;
		public
		@Inject
		LoginMfaApi authClient;
		public
		@Inject
		ProviderApi consumerAPIClient;
		public
		@Inject
		AuthManager authenticationManager;
		public
		@Inject
		ConfigStore config;

		private String loginIdentifier;
		public String credentialId;
		private String credentialType;
		private String mfaEventId;
		private String otp;
		public UserProfile userProfile;
		public String existingCredentialId;

		// hold on to verify callbacks
		public ApiResultListener listener;
		/**
		 * Plays the same role as ResendSMSProgressDialog.inFlight: once a submit has started,
		 * rebuilding the dialog does not post another.
		 */
		public boolean inFlight;
		public Dialog mDialog;
		public static final String TAG = "VERIFY_MFA_SECURITY_CODE_PROGRESS_DIALOG";
		public UserProfile mUserProfile;
		public String mSessionToken;
		/**
		 * Starts as "" but is overwritten by the argument value whenever newInstance supplied the
		 * key, even if that value is null.
		 */
		public String username = "";
		public String password = "";

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Retained like the resend dialog, so the code verification and its chain of handlers
			// survive a configuration change.
			setRetainInstance(true);
			if (savedInstanceState == null) {
				if (getArguments() != null && getArguments().containsKey("loginIdentifier")) {
					loginIdentifier = getArguments().getString("loginIdentifier");
				}
				if (getArguments() != null && getArguments().containsKey("credentialId")) {
					credentialId = getArguments().getString("credentialId");
				}
				if (getArguments() != null && getArguments().containsKey("credentialType")) {
					credentialType = getArguments().getString("credentialType");
				}
				if (getArguments() != null && getArguments().containsKey("mfaEventId")) {
					mfaEventId = getArguments().getString("mfaEventId");
				}
				if (getArguments() != null && getArguments().containsKey("otp")) {
					otp = getArguments().getString("otp");
				}
				if (getArguments() != null && getArguments().containsKey("userProfile")) {
					userProfile = getArguments().getParcelable("userProfile");
				}
				if (getArguments() != null && getArguments().containsKey("existingCredentialId")) {
					existingCredentialId = getArguments().getString("existingCredentialId");
				}
				if (getArguments() != null && getArguments().containsKey("username")) {
					username = getArguments().getString("username");
				}
				if (getArguments() != null && getArguments().containsKey("password")) {
					password = getArguments().getString("password");
				}
			}
		}

		public static VerifyMFAProgressDialog newInstance
				(String username, String password, String loginIdentifier, String credentialId, String credentialType,
				 String mfaEventId, String otp, UserProfile userProfile, String existingCredentialId) {
			VerifyMFAProgressDialog f = new VerifyMFAProgressDialog();
			Bundle args = new Bundle();
			args.putString("credentialId", credentialId);
			args.putString("loginIdentifier", loginIdentifier);
			args.putString("credentialType", credentialType);
			args.putString("mfaEventId", mfaEventId);
			args.putString("otp", otp);
			args.putParcelable("userProfile", userProfile);
			args.putString("existingCredentialId", existingCredentialId);
			args.putString("username", username);
			args.putString("password", password);

			f.setArguments(args);
			return f;
		}

		public void setCallbacks(ApiResultListener listener) {
			this.listener = listener;
		}

		@Override
		public void onDestroyView() {
			// Same teardown guard as in ResendSMSProgressDialog, so rotation does not remove the
			// retained verify dialog.
			if (getDialog() != null && getRetainInstance()) getDialog().setDismissMessage(null);
			super.onDestroyView();
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			ProgressDialog dialog = new ProgressDialog(getActivity());
			dialog.setMessage("Verifying");
			mDialog = dialog;
			mDialog.setCancelable(false);
			mDialog.setCanceledOnTouchOutside(false);
			// A rebuilt dialog with a request already running shows progress again but does not
			// submit a second time.
			if (!inFlight) {
				new Handler().post(new VerifySubmitRunnable(this));
			}
			dialog.show();
			return mDialog;
		}

		public final void doSubmit() {
			// Marked before any handler is built, so a dialog rebuilt during the request never
			// posts another submission.
			inFlight = true;

			VerifyResponseHandler finishHandler = new VerifyResponseHandler(this);
			ActivationCodeResponseHandler fetchActivationCodeHandler = new ActivationCodeResponseHandler(this);
			// Handlers are chained: SmsLoginResponseHandler is given the activation-code handler
			// and ValidatedResponseHandler is given the forward handler. Each handler is bound to
			// this dialog.
			SmsLoginResponseHandler smsLoginHandler = new SmsLoginResponseHandler(this, fetchActivationCodeHandler);
			LoginTokenResponseHandler tokenHandler = new LoginTokenResponseHandler(this);
			ForwardResponseHandler forwardResponseHandler = new ForwardResponseHandler(this);
			ValidatedResponseHandler validatedHandler = new ValidatedResponseHandler(this, forwardResponseHandler);

			// Uses the same test as the fragment's onResponse. With a loginIdentifier the OTP
			// result goes to the login-token handler; when it is null or empty, it goes to the
			// validated handler.
			if (!StringUtils.isEmpty(loginIdentifier)) {
				authClient.authenticateOtp(this, loginIdentifier, mfaEventId, otp, tokenHandler);
			} else {
				authClient.authenticateOtp(this, loginIdentifier, mfaEventId, otp, validatedHandler);
			}
		}

	}
}
