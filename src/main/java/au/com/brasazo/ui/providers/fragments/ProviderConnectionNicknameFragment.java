/*
 * Lets the user give a provider connection a nickname, then closes the flow. The six identifying
 * strings pass through the factory arguments and are kept across recreation in saved state.
 * finishClick starts a progress dialog that calls the rename API when the entered nickname is
 * non-empty. Otherwise it calls finishConnection directly, which invalidates cached data and pops
 * back to the provider details entry. The dialog is looked up by tag when the view is created, so
 * a rename still in progress is reconnected to this fragment's progress listener. The page load is
 * reported to the analytics tracker each time the view is created.
 */
package au.com.brasazo.ui.providers.fragments;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import au.com.brasazo.R;
import au.com.brasazo.ui.main.MainActivity;
import au.com.brasazo.ui.common.dialogs.AbstractNetworkProgressDialogFragment;

import com.google.inject.Inject;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

import unnamed.NetworkProgressListener;
import unnamed.DataInvalidationManager;
import unnamed.ActivityHost;
import android.support.v4.app.FragmentManager;
import unnamed.NicknameContinueClickListener;
import unnamed.NicknameProgressListener;
import unnamed.StringUtils;
import unnamed.AnalyticsTracker;
import unnamed.ConfigStore;
import unnamed.UpdateNicknameResponseCallback;
import unnamed.BrandApi;

public class ProviderConnectionNicknameFragment extends RoboFragment {

	/**
	 * These are filled in onCreate from the arguments or saved state, using the keys brandId,
	 * brandProductId, nickName, connectionId, providerName and providerServiceName, and written
	 * back in onSaveInstanceState.
	 */
	private String mBrandId;
	private String mBrandProductId;
	private String mNickname;
	private String mConnectionId;
	private String providerName;
	private String providerServiceName;

	@InjectView(R.id.finish_button)
	Button finishButton;

	@InjectView(R.id.nickname_edit_text)
	EditText serviceNicknameText;

	private UpdateNicknameProgressDialog updateNicknameProgressDialog;

	@Inject
	ConfigStore appConfig;
	@Inject
	DataInvalidationManager dataSynchManager;
	private boolean isHostedInDetailsPane;

	private ActivityHost moduleHost;

	/**
	 * Created once for each fragment instance and handed to every dialog that this instance
	 * creates or finds.
	 */
	private NetworkProgressListener mConnectionProgressListener = new NicknameProgressListener(
			this);

	@Inject
	AnalyticsTracker tracker;

	/**
	 * Fragment factory method
	 */
	public static ProviderConnectionNicknameFragment newInstance(
			String brandId, String brandProductId, String connectionId,
			String nickName, String providerName, String providerServiceName) {

		// The keys here must match the ones read in onCreate and written in onSaveInstanceState.
		// Note that connectionId comes before nickName in the parameter list.
		Bundle args = new Bundle();
		args.putString("brandId", brandId);
		args.putString("brandProductId", brandProductId);
		args.putString("nickName", nickName);
		args.putString("connectionId", connectionId);
		args.putString("providerName", providerName);
		args.putString("providerServiceName", providerServiceName);
		final ProviderConnectionNicknameFragment f = new ProviderConnectionNicknameFragment();
		f.setArguments(args);
		return f;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);

		// Each field is copied only when its key is present, so a key that was never supplied
		// leaves that field null.
		if (savedInstanceState == null) {
			if (getArguments() != null) {
				if (getArguments().containsKey("brandId"))
					mBrandId = getArguments().getString("brandId");
				if (getArguments().containsKey("brandProductId"))
					mBrandProductId = getArguments().getString(
							"brandProductId");
				if (getArguments().containsKey("nickName"))
					mNickname = getArguments().getString("nickName");
				if (getArguments().containsKey("connectionId"))
					mConnectionId = getArguments().getString("connectionId");
				if (getArguments().containsKey("providerName")) {
					providerName = getArguments().getString("providerName");
				}
				if (getArguments().containsKey("providerServiceName")) {
					providerServiceName = getArguments().getString(
							"providerServiceName");
				}

			}
		} else {
			if (savedInstanceState.containsKey("brandId"))
				mBrandId = savedInstanceState.getString("brandId");
			if (savedInstanceState.containsKey("brandProductId"))
				mBrandProductId = savedInstanceState
						.getString("brandProductId");
			if (savedInstanceState.containsKey("nickName"))
				mNickname = savedInstanceState.getString("nickName");
			if (savedInstanceState.containsKey("connectionId"))
				mConnectionId = savedInstanceState.getString("connectionId");
			if (savedInstanceState.containsKey("providerName")) {
				providerName = savedInstanceState.getString("providerName");
			}
			if (savedInstanceState.containsKey("providerServiceName")) {
				providerServiceName = savedInstanceState
						.getString("providerServiceName");
			}

		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Null fields are still written, so the key exists on restore and getString returns null
		// for it.
		outState.putString("brandId", mBrandId);
		outState.putString("brandProductId", mBrandProductId);
		outState.putString("nickName", mNickname);
		outState.putString("connectionId", mConnectionId);
		outState.putString("providerName", providerName);
		outState.putString("providerServiceName", providerServiceName);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_nickname, null);

		// A dialog left from before a recreation gets the current fragment's listener. If no
		// dialog is found, nothing is reattached.
		updateNicknameProgressDialog = (UpdateNicknameProgressDialog) getActivity()
				.getSupportFragmentManager()
				.findFragmentByTag(
						UpdateNicknameProgressDialog.TAG);
		if (updateNicknameProgressDialog != null)
			updateNicknameProgressDialog
					.setListener(mConnectionProgressListener);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Runs on every view creation, including after a configuration change, so one visit can
		// report more than one page load.
		trackOmniturePageLoad();

		if (view.getParent() != null)
			isHostedInDetailsPane = ((ViewGroup) view.getParent()).getId() == R.id.provider_first_details_pane;

		// The nickname passed to the factory is used as the starting text.
		if (!StringUtils.isEmpty(mNickname))
			serviceNicknameText.setText(mNickname);

		finishButton.setOnClickListener(new NicknameContinueClickListener(this));

	}

	/**
	 * Example: if the field holds a nickname, a new dialog is shown under TAG carrying
	 * mConnectionId and that text. If StringUtils.isEmpty reports the text empty, no request is
	 * sent and finishConnection closes the screen at once.
	 */
	public final void finishClick() {

		final String nickname = serviceNicknameText.getText().toString();

		if (!StringUtils.isEmpty(nickname)) {
			final FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			updateNicknameProgressDialog = UpdateNicknameProgressDialog
					.newInstance(mConnectionId, nickname);
			updateNicknameProgressDialog
					.setListener(mConnectionProgressListener);
			updateNicknameProgressDialog
					.show(fragmentManager,
							UpdateNicknameProgressDialog.TAG);
		} else
			finishConnection();

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// moduleHost is set only when the activity implements ActivityHost; otherwise it stays null.
		if (activity instanceof ActivityHost) {
			this.moduleHost = (ActivityHost) activity;
		}
	}

	@Override
	public void onDetach() {
		// Cleared before super.onDetach so no reference to the old activity is kept after
		// detaching.
		this.moduleHost = null;
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().getActionBar().setNavigationMode(
				ActionBar.NAVIGATION_MODE_STANDARD);
		// On phones, or outside the details pane, up navigation is shown and the activity's UI
		// controller is deactivated.
		if (appConfig.isPhone() || !isHostedInDetailsPane) {
			getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
			((MainActivity) getActivity()).getUIController().setActive(
					false);
		}
		getActivity().getActionBar().setTitle("Service nickname");

	}

	/**
	 * Public, so code outside this class can end the flow the same way. popBackStack with flags 0
	 * removes every entry above "ProviderDetails" and keeps that entry.
	 */
	public final void finishConnection() {

		// clients data is now invalidated
		this.dataSynchManager.invalidateData();
		// return to the provider details screen
		getActivity().getSupportFragmentManager().popBackStack(
				"ProviderDetails", 0);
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
	 * Records the page load of the service nickname screen.
	 */
	private void trackOmniturePageLoad() {
		// addCommonFields runs before the screen-specific values are added, and trackPageLoad
		// sends everything put since.
		tracker.addCommonFields();
		tracker.put("page.pageid", "service nickname");
		tracker.put("page.pagesection", "providers");
		tracker.put("page.pagesection2", "redirect mail");
		tracker.put("provider.name", providerName);
		tracker.put("provider.service", providerServiceName);
		tracker.trackPageLoad();

	}

	/**
	 * Records the click of the finish button.
	 */
	public final void trackOmnitureClick() {
		// Uses the same page fields as the page load, plus screen.name and button.calltoaction,
		// and is sent through trackButtonClick.
		tracker.addCommonFields();
		tracker.put("screen.name", "service nickname");
		tracker.put("page.pageid", "service nickname");
		tracker.put("page.pagesection", "providers");
		tracker.put("page.pagesection2", "redirect mail");
		tracker.put("provider.name", providerName);
		tracker.put("provider.service", providerServiceName);
		tracker.put("button.calltoaction", "finish");
		tracker.trackButtonClick();

	}

	/**
	 * Static nested class, so the fragment manager can recreate it. It sends the rename request
	 * when its base class calls onSubmit.
	 */
	public static class UpdateNicknameProgressDialog extends AbstractNetworkProgressDialogFragment {

		/**
		 * Dialog tag.
		 */
		public static String TAG = "UPDATE_NICKNAME_PROGRESS_DIALOG";

		private String nickName;
		private String connectionId;

		@Inject
		BrandApi brandClient;

		public static UpdateNicknameProgressDialog newInstance(
				final String connectionId, final String nickName) {

			final UpdateNicknameProgressDialog f = new UpdateNicknameProgressDialog();
			final Bundle args = new Bundle();
			args.putString("connectionId", connectionId);
			args.putString("nickName", nickName);
			f.setArguments(args);
			return f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Arguments are read on every creation, whether or not there is saved state, so the
			// connection id and nickname survive recreation.
			if (getArguments() != null) {
				if (getArguments().containsKey("connectionId"))
					this.connectionId = getArguments().getString(
							"connectionId");
				if (getArguments().containsKey("nickName"))
					this.nickName = getArguments().getString("nickName");
			}
			// Sets the text the base progress dialog shows while it waits.
			setDefaultMessage("Please wait");
		}

		@Override
		public void onSubmit() {
			// Sets the inherited inFlight flag before the call. The response goes to an
			// UpdateNicknameResponseCallback built from this dialog.
			inFlight = true;
			brandClient.renameConnection(this, this.connectionId,
					this.nickName, new UpdateNicknameResponseCallback(this));
		}

		/**
		 * Returns a new, empty Bundle on each call.
		 */
		public Bundle getParams() {
			return new Bundle();
		}
	}
}
