/*
 * Collects a renewal code split over two text fields and submits it through a retained progress
 * dialog fragment. The submit button is enabled only once the first field has at least
 * FIRST_FIELD_MIN characters and the second at least SECOND_FIELD_MIN. The nested dialog keeps a
 * RawResponseCallback listener, which this fragment sets to itself when its view is created, on
 * each resume and on submit, and clears in onPause. On success the cached data is invalidated and
 * the back stack returns to the provider details entry. On error the server's error description is
 * shown in a dialog.
 */
package au.com.brasazo.ui.providers.fragments;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import au.com.brasazo.R;
import au.com.brasazo.models.ErrorResponse;
import au.com.brasazo.ui.main.MainActivity;
import au.com.brasazo.ui.web.WebPDFFragment;
import au.com.brasazo.ui.common.dialogs.AbstractNetworkProgressDialogFragment;

import com.google.inject.Inject;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

import unnamed.DataInvalidationManager;
import android.support.v4.app.FragmentManager;
import unnamed.RenewalCodeSubmitListener;
import unnamed.TermsLinkClickListener;
import unnamed.PobrBackClickListener;
import unnamed.DialogUtils;
import android.support.v4.app.FragmentTransaction;
import unnamed.MessageBus;
import unnamed.RawResponseCallback;
import unnamed.PobrApi;
import unnamed.ConfigStore;
import unnamed.RegisterPobrResponseListener;

/**
 * Both edit texts share this fragment as their TextWatcher, and the dialog reports back to it as a
 * RawResponseCallback.
 */
public class PobrFragment extends RoboFragment implements TextWatcher,
		RawResponseCallback {

	@InjectView(R.id.id_last_edit_text)
	public EditText renewalCodeLastEditText;

	// Length of minimum renewal code characters.
	public static final int FIRST_FIELD_MIN = 6;
	public static final int SECOND_FIELD_MIN = 1;

	/**
	 * Bundle key shared with the nested dialog, which uses it to carry the code from newInstance
	 * to onCreate.
	 */
	public static final String KEY_RENEWAL_CODE = "renewalCode";

	@InjectView(R.id.tx_provider_pobr_first_last_terms)
	TextView tcTextView;
	@InjectView(R.id.id_first_edit_text)
	public EditText renewalCodeFirstEditText;
	@InjectView(R.id.bt_pobr_submit)
	Button submitButton;
	@InjectView(R.id.bt_pobr_cancel)
	Button cancelButton;

	@Inject
	ConfigStore appConfig;
	@Inject
	PobrApi pobrClient;
	@Inject
	MessageBus messageBus;
	@Inject
	DataInvalidationManager dataSyncManager;
	/**
	 * Set in onViewCreated from the id of the view's parent, and read in onResume to decide
	 * whether to show up navigation.
	 */
	private boolean isHostedInDetailsPane;

	/**
	 * Re-fetched by tag in onCreateView, so a dialog that outlives a recreation of this fragment
	 * reports to the new instance.
	 */
	RegisterPobrProgressDialogFragment registerPobrDialog;

	private String shortName;

	/**
	 * Fragment factory method
	 */
	public static PobrFragment newInstance(String shortName) {

		PobrFragment f = new PobrFragment();
		Bundle args = new Bundle();
		args.putString("shortName", shortName);
		f.setArguments(args);
		return f;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		// On first creation the value comes from the factory arguments; on recreation it comes
		// from the state written in onSaveInstanceState.
		if (savedInstanceState == null) {
			if (getArguments() != null) {
				shortName = getArguments().getString("shortName");
			}
		} else {
			if (savedInstanceState.containsKey("shortName")) {
				shortName = savedInstanceState.getString("shortName");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_provider_pobr, null);

		registerPobrDialog = (RegisterPobrProgressDialogFragment) getActivity()
				.getSupportFragmentManager().findFragmentByTag(
						RegisterPobrProgressDialogFragment.TAG);
		if (registerPobrDialog != null) {
			registerPobrDialog.setCallbacks(this);
		}

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		// With no parent the flag keeps its default of false, which onResume treats as not hosted
		// in the details pane.
		if (view.getParent() != null) {
			isHostedInDetailsPane = ((ViewGroup) view.getParent()).getId() == R.id.provider_first_details_pane;
		}

		submitButton.setOnClickListener(new RenewalCodeSubmitListener(this));
		// The button starts disabled only when both fields are under their minimums; every later
		// edit re-evaluates it in afterTextChanged.
		if ((renewalCodeFirstEditText.getText().length() < FIRST_FIELD_MIN && renewalCodeLastEditText
				.getText().length() < SECOND_FIELD_MIN)){
			submitButton.setEnabled(false);
		}
		tcTextView.setOnClickListener(new TermsLinkClickListener(this));
		cancelButton.setOnClickListener(new PobrBackClickListener(this));
		renewalCodeFirstEditText.addTextChangedListener(this);
		renewalCodeLastEditText.addTextChangedListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		if (this.messageBus != null) {
			this.messageBus.register(this);
		}
		if (registerPobrDialog != null) {
			registerPobrDialog.setCallbacks(this);
		}
		getActivity().getActionBar().setNavigationMode(
				ActionBar.NAVIGATION_MODE_STANDARD);
		// On phones, or when this fragment is not in the details pane, up navigation is shown and
		// the activity's UI controller is deactivated.
		if (appConfig.isPhone() || !isHostedInDetailsPane) {
			getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
			((MainActivity) getActivity()).getUIController().setActive(
					false);
		}
		getActivity().getActionBar().setTitle("PO Box e-invoicing");

	}

	@Override
	public void onPause() {
		super.onPause();
		if (this.messageBus != null) {
			this.messageBus.unregister(this);
		}
		// Clearing the dialog's listener keeps a response that arrives while paused from reaching
		// this fragment. It is set again in onResume.
		if (registerPobrDialog != null && registerPobrDialog.listener != null) {
			registerPobrDialog.listener = null;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Restored by onCreate on recreation.
		outState.putString("shortName", shortName);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The up arrow behaves like the back button.
			getActivity().onBackPressed();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Each call builds a new dialog that carries the code, sets this fragment as its listener, and
	 * shows it under TAG so onCreateView can find it after a recreation.
	 */
	public final void submitRenewalCode(String renewalCode) {

		FragmentManager fragmentManager = getActivity()
				.getSupportFragmentManager();
		registerPobrDialog = RegisterPobrProgressDialogFragment
				.newInstance(renewalCode);
		registerPobrDialog.setCallbacks(this);
		if (registerPobrDialog != null && !registerPobrDialog.isAdded()) {
			registerPobrDialog.show(fragmentManager,
					RegisterPobrProgressDialogFragment.TAG);
		}
	}

	/**
	 * Called with a successful result. popBackStack with flags 0 pops every entry above
	 * "ProviderDetails" and keeps that entry, so its screen is shown again.
	 */
	@Override
	public void onResponse(int statusCode, String redirectUrl,
			String responseBody) {
		// clients data is now invalidated
		this.dataSyncManager.invalidateData();
		// return to the provider details screen
		getActivity().getSupportFragmentManager().popBackStack(
				"ProviderDetails", 0);
	}

	@Override
	public void onError(int statusCode, String redirectUrl, String responseBody) {
		// The response body is parsed as a JSON ErrorResponse, and its errorDescription becomes
		// the dialog text.
		ErrorResponse ePobr = ErrorResponse.fromJson(responseBody);
		DialogUtils.showDialog(getActivity(), "Error",
				ePobr.errorDescription);
	}

	/**
	 * Replaces the contents of the details pane with a PDF viewer. Adding the transaction to the
	 * back stack means back returns to this form.
	 */
	public final void openTCLink() {

		WebPDFFragment wf = WebPDFFragment
				.newInstance("http://docs.example/media/documents/Schedule--14.pdf");
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();
		ft.replace(R.id.details_pane, wf, "PDF Viewer");
		ft.addToBackStack("PDF Viewer");
		ft.commit();

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Both fields trigger this method. Example: if the first field has 6 characters and the second
	 * has 0, focus moves to the second field and submit stays disabled. Typing one character there
	 * enables it. Deleting a character from the first field disables it again.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if ((renewalCodeFirstEditText.getText().length() >= FIRST_FIELD_MIN)) {
			renewalCodeLastEditText.requestFocus();
		}
		if (renewalCodeFirstEditText.getText().length() >= FIRST_FIELD_MIN
				&& renewalCodeLastEditText.getText().length() >= SECOND_FIELD_MIN) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}
	}

	/**
	 * Static nested class, so the fragment manager can recreate it without an outer instance.
	 */
	public static class RegisterPobrProgressDialogFragment extends AbstractNetworkProgressDialogFragment {

		/**
		 * Dialog tag.
		 */
		public static final String TAG = "Register Pobr Dialog";

		private String renewalCode;

		/** use for callbacks. */
		public RawResponseCallback listener;

		@Inject
		PobrApi pobrClient;

		public static RegisterPobrProgressDialogFragment newInstance(
				final String renewalCode) {

			final RegisterPobrProgressDialogFragment f = new RegisterPobrProgressDialogFragment();
			final Bundle args = new Bundle();
			args.putString(PobrFragment.KEY_RENEWAL_CODE, renewalCode);
			f.setArguments(args);
			return f;
		}

		public void setCallbacks(final RawResponseCallback listener) {
			this.listener = listener;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			if (savedInstanceState == null && getArguments() != null) {
				if (getArguments().containsKey(PobrFragment.KEY_RENEWAL_CODE)) {
					this.renewalCode = getArguments().getString(PobrFragment.KEY_RENEWAL_CODE);

				}
			}
		}

		@Override
		public void onSubmit() {
			// Sets the inFlight field inherited from the base dialog before the request starts.
			// The request gets a response listener built from this dialog.
			inFlight = true;
			final RegisterPobrResponseListener callback = new RegisterPobrResponseListener(
					this);

			pobrClient.registerRenewalCode(this, renewalCode, callback);
		}

	}
}
