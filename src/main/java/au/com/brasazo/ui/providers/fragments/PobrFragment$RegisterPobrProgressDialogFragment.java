package au.com.brasazo.ui.providers.fragments;

import android.os.Bundle;

import au.com.brasazo.ui.common.dialogs.AbstractNetworkProgressDialogFragment;

import com.google.inject.Inject;

import unnamed.RegisterPobrResponseListener;
import unnamed.RawResponseCallback;
import unnamed.ActionApi;

/**
 * Progress dialog that sends the renewal code. The result goes to whichever listener PobrFragment
 * has set.
 */
public class PobrFragment$RegisterPobrProgressDialogFragment extends AbstractNetworkProgressDialogFragment {

	/**
	 * Dialog tag.
	 */
	public static final String TAG = "Register Pobr Dialog";

	private String renewalCode;

	/** use for callbacks. */
	public RawResponseCallback listener;

	@Inject
	ActionApi pobrClient;

	public static PobrFragment$RegisterPobrProgressDialogFragment newInstance(
			final String renewalCode) {

		final PobrFragment$RegisterPobrProgressDialogFragment f = new PobrFragment$RegisterPobrProgressDialogFragment();
		final Bundle args = new Bundle();
		args.putString(PobrFragment.KEY_RENEWAL_CODE, renewalCode);
		f.setArguments(args);
		return f;
	}

	/**
	 * Replaced each time PobrFragment reattaches, and cleared by PobrFragment in onPause.
	 */
	public void setCallbacks(final RawResponseCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The code is read from the arguments only on first creation. When saved state is present,
		// it is not read here.
		if (savedInstanceState == null && getArguments() != null) {
			if (getArguments().containsKey(PobrFragment.KEY_RENEWAL_CODE)) {
				this.renewalCode = getArguments().getString(PobrFragment.KEY_RENEWAL_CODE);

			}
		}
	}

	@Override
	protected void onSubmit() {
		inFlight = true;
		// The response listener is built around this dialog rather than PobrFragment, so it does
		// not hold the fragment directly.
		final RegisterPobrResponseListener callback = new RegisterPobrResponseListener(
				this);

		pobrClient.performAction(this, renewalCode, callback);
	}

}
