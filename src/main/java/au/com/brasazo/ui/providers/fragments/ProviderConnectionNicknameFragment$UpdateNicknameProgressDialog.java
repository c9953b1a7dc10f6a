package au.com.brasazo.ui.providers.fragments;

import android.os.Bundle;

import au.com.brasazo.ui.common.dialogs.AbstractNetworkProgressDialogFragment;

import com.google.inject.Inject;

import unnamed.UpdateNicknameResponseCallback;
import unnamed.BrandApi;

/**
 * Progress dialog that sends a new nickname for one connection.
 */
public class ProviderConnectionNicknameFragment$UpdateNicknameProgressDialog extends AbstractNetworkProgressDialogFragment {

	/**
	 * Dialog tag.
	 */
	public static String TAG = "UPDATE_NICKNAME_PROGRESS_DIALOG";

	private String nickName;
	private String connectionId;

	@Inject
	BrandApi brandClient;

	public static ProviderConnectionNicknameFragment$UpdateNicknameProgressDialog newInstance(
			final String connectionId, final String nickName) {

		final ProviderConnectionNicknameFragment$UpdateNicknameProgressDialog f = new ProviderConnectionNicknameFragment$UpdateNicknameProgressDialog();
		final Bundle args = new Bundle();
		args.putString("connectionId", connectionId);
		args.putString("nickName", nickName);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are read on every creation, not only the first, so the connection and nickname
		// are set again after recreation.
		if (getArguments() != null) {
			if (getArguments().containsKey("connectionId"))
				this.connectionId = getArguments().getString(
						"connectionId");
			if (getArguments().containsKey("nickName"))
				this.nickName = getArguments().getString("nickName");
		}
		setDefaultMessage("Please wait");
	}

	@Override
	protected void onSubmit() {
		inFlight = true;
		// The response callback is built around this dialog. Both values may be null if they were
		// missing from the arguments.
		brandClient.updateBrandService(this, this.connectionId,
				this.nickName, new UpdateNicknameResponseCallback(this));
	}

	/**
	 * Always returns a new, empty bundle.
	 */
	public Bundle getParams() {
		return new Bundle();
	}
}
