package au.com.brasazo.ui.providers.fragments;

import android.os.Bundle;

import au.com.brasazo.ui.common.dialogs.AbstractNetworkProgressDialogFragment;

import com.google.inject.Inject;

import unnamed.ContinueProgressCallback;
import unnamed.BrandApi;

/**
 * Progress dialog that sends the connect request for one brand service when submitted.
 */
public class ProviderOutOfChannelDescFragment$ContinueProgressDialog extends AbstractNetworkProgressDialogFragment
{
	public static String TAG = "CONTINUE_PROGRESS_DIALOG";

	private String brandId;
	private String brandProductId;
	private boolean hasTermsAndConditions;

	@Inject
	BrandApi brandClient;

	public ProviderOutOfChannelDescFragment$ContinueProgressDialog()
	{

	}

	public static ProviderOutOfChannelDescFragment$ContinueProgressDialog newInstance(String brandId, String brandProductId, boolean hasTermsAndConditions)
	{
		ProviderOutOfChannelDescFragment$ContinueProgressDialog fragment = new ProviderOutOfChannelDescFragment$ContinueProgressDialog();

		Bundle bundle = new Bundle();
		bundle.putString("brandId", brandId);
		bundle.putString("brandProductId", brandProductId);
		bundle.putBoolean("hasTermsAndConditions", hasTermsAndConditions);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Same restore rule as its host fragment. If the key is missing, hasTermsAndConditions
		// stays false.
		if(savedInstanceState == null)
		{
			if(getArguments() != null)
			{
				brandId = getArguments().getString("brandId");
				brandProductId = getArguments().getString("brandProductId");
				hasTermsAndConditions = getArguments().getBoolean("hasTermsAndConditions");
			}
		} else
		{
			if(savedInstanceState.containsKey("brandId"))
			{
				brandId = savedInstanceState.getString("brandId");
			}

			if(savedInstanceState.containsKey("brandProductId"))
			{
				brandProductId = savedInstanceState.getString("brandProductId");
			}

			if(savedInstanceState.containsKey("hasTermsAndConditions"))
			{
				hasTermsAndConditions = savedInstanceState.getBoolean("hasTermsAndConditions");
			}
		}

		setDefaultMessage("Loading");
	}

	@Override
	protected void onSubmit()
	{
		// Marked in flight before the request is issued, so the state holds even if the callback
		// runs early.
		inFlight = true;

		ContinueProgressCallback callback = new ContinueProgressCallback(this);
		// The result comes back through ContinueProgressCallback, not as a return value.
		brandClient.connectBrandService(this, brandId, brandProductId, null, "", hasTermsAndConditions, true, callback);
	}

	public Bundle getParams()
	{
		// A new, empty bundle on every call.
		return new Bundle();
	}
}
