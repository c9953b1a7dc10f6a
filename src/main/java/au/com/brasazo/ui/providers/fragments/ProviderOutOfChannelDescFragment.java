/*
 * Shows the out-of-channel description for one brand service. The fragment fetches the service by
 * brand and product id, fills its text views from the result, and switches between loading,
 * content and error frames. The fetch result is handed to an OutOfChannelServiceCallback built
 * around this fragment; bindResponse and handleError are the public entry points for a result. The
 * nested ContinueProgressDialog sends the connect request, and when it reports a "connect" success
 * with a URL, this fragment replaces the content frame with the web fragment. brandId,
 * brandProductId and the loaded brandProduct survive recreation through the saved-state bundle.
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
import android.widget.TextView;

import au.com.brasazo.R;
import au.com.brasazo.models.BrandService;
import au.com.brasazo.models.BrandServiceConnectionResponse;
import au.com.brasazo.ui.main.MainActivity;
import au.com.brasazo.ui.common.dialogs.AbstractNetworkProgressDialogFragment;

import com.google.inject.Inject;

import roboguice.fragment.RoboDialogFragment;
import roboguice.inject.InjectView;

import unnamed.ActivityHost;
import unnamed.NetworkProgressListener;
import unnamed.ContinueClickListener;
import unnamed.OutOfChannelBackClickListener;
import unnamed.OutOfChannelServiceCallback;
import unnamed.StringUtils;
import unnamed.DialogUtils;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import unnamed.BrandApi;
import unnamed.AnalyticsApi;
import unnamed.ConfigStore;
import unnamed.ContinueProgressResponseCallback;

/**
 * Implements NetworkProgressListener so a ContinueProgressDialog can report connect results to it.
 * The link is made in onCreateView and removed in onDestroyView.
 */
public class ProviderOutOfChannelDescFragment extends RoboDialogFragment implements NetworkProgressListener {
    public static final String TAG = "PROVIDER_OUT_OF_CHANNEL_DESC_FRAGMENT";

    @InjectView(R.id.loading_frame)
    View loadingFrame;

    @InjectView(R.id.content_layout)
    View contentFrame;

    @InjectView(R.id.error_frame)
    View errorFrame;

    @InjectView(R.id.heading)
    TextView serviceHeading;

    @InjectView(R.id.body)
    TextView serviceBody;

    @InjectView(R.id.subscription_data_text)
    TextView serviceSubscriptionDataText;

    @InjectView(R.id.second_body)
    TextView serviceSecondBody;

    @InjectView(R.id.subscription_data_instruction)
    TextView serviceSubscriptionDataInstruction;

    @InjectView(R.id.continue_button)
    Button continueButton;

    @InjectView(R.id.back_button)
    Button backButton;

    private boolean uiBound;
    private boolean mIsLoading;
    private ActivityHost moduleHost;
    /**
     * Looked up by tag in onCreateView rather than created there, so a dialog that survived
     * recreation is attached to the new fragment instance.
     */
    public ContinueProgressDialog continueProgressDialog;

    @Inject
    ConfigStore config;

    @Inject
    BrandApi brandClient;

    @Inject
    AnalyticsApi ga;

    public String brandId;
    public String brandProductId;
    /**
     * Null until a fetch result is bound or restored from saved state. onViewCreated checks it to
     * decide whether a network fetch is needed.
     */
    public BrandService brandProduct;
    /**
     * True only when the view's direct parent is the detail_pane container. onResume then leaves
     * the up arrow and UI controller unchanged, unless config reports a phone.
     */
    private boolean isHostedInDetailsPane;

    public ProviderOutOfChannelDescFragment() {

    }

    /**
     * The framework recreates fragments with the empty constructor, so the ids must travel in the
     * arguments bundle.
     */
    public static ProviderOutOfChannelDescFragment newInstance(String brandId, String brandProductId) {
        ProviderOutOfChannelDescFragment fragment = new ProviderOutOfChannelDescFragment();

        Bundle bundle = new Bundle();
        bundle.putString("brandId", brandId);
        bundle.putString("brandProductId", brandProductId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // On first creation the ids come from the arguments. After recreation the saved bundle is
        // used instead, and each field is read only when its key is present.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                brandId = getArguments().getString("brandId");
                brandProductId = getArguments().getString("brandProductId");
            }
        } else {
            if (savedInstanceState.containsKey("brandId")) {
                brandId = savedInstanceState.getString("brandId");
            }

            if (savedInstanceState.containsKey("brandProductId")) {
                brandProductId = savedInstanceState.getString("brandProductId");
            }

            if (savedInstanceState.containsKey("brandProduct")) {
                // Restoring the parcelled service lets onViewCreated bind straight away without
                // another fetch.
                brandProduct = savedInstanceState.getParcelable("brandProduct");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.provider_out_of_channel_desc, null);

        // Reattaches a progress dialog that outlived the previous instance, so its results reach
        // this fragment.
        FragmentManager manager = getActivity().getSupportFragmentManager();
        continueProgressDialog = (ContinueProgressDialog) manager.findFragmentByTag(ContinueProgressDialog.TAG);

        if (continueProgressDialog != null) {
            continueProgressDialog.setListener(this);
        }

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The parent's id is the only sign of a two-pane layout. A view with no parent leaves the
        // flag false.
        if (view.getParent() != null) {
            ViewGroup parent = (ViewGroup)view.getParent();
            isHostedInDetailsPane = (parent.getId() == R.id.detail_pane);
        }

        continueButton.setOnClickListener(new ContinueClickListener(this));
        backButton.setOnClickListener(new OutOfChannelBackClickListener(this));

        // Starts in the loading state, so nothing stale shows before the branches below decide
        // what to display.
        setLoading(true);

        // A fresh start with nothing loaded tracks the screen and fetches. Otherwise the
        // action-bar spinner is cleared. If brandProduct is already set, for example when the same
        // instance rebuilds its view, the views are bound and no fetch runs. A restore without
        // brandProduct, such as a rotation before the fetch finished, falls through and fetches
        // again.
        if(savedInstanceState == null && brandProduct == null) {
            ga.trackScreen(this);
        } else {
            getActivity().setProgressBarIndeterminateVisibility(false);
            uiBound = true;

            if(brandProduct != null) {
                bindResponse();
                return;
            }
        }

        loadData();
    }

    /**
     * Shows exactly one of content or loading and always hides the error frame, so a caller that
     * wants the error frame must show it after this call.
     */
    private void setLoading(boolean isLoading) {
        contentFrame.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        loadingFrame.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        errorFrame.setVisibility(View.GONE);
        mIsLoading = isLoading;
    }

    private void loadData() {
        setLoading(true);
        // The fragment itself is passed as the first argument together with the ids. Nothing in
        // this method clears the loading frame; that waits for the asynchronous result.
        brandClient.fetchBrandService(this, brandId, brandProductId, new OutOfChannelServiceCallback(this));
    }

    /**
     * Does nothing while brandProduct is null, so the loading frame stays visible. Each optional
     * part of outOfChannelSubscriptionData falls back to an empty string, so a response without
     * that block leaves those views blank. A non-null brandProductName is formatted into the
     * out_of_channel_desc pattern; a null name leaves the body empty.
     */
    public final void bindResponse() {
        if(brandProduct != null) {
            serviceHeading.setText(brandProduct.outOfChannelSubscriptionData != null && brandProduct.outOfChannelSubscriptionData.heading != null ? brandProduct.outOfChannelSubscriptionData.heading : "");
            serviceBody.setText(brandProduct.brandProductName != null ? String.format(getString(R.string.out_of_channel_desc), brandProduct.brandProductName) : "");
            serviceSubscriptionDataText.setText(brandProduct.outOfChannelSubscriptionData != null && brandProduct.outOfChannelSubscriptionData.text != null ? brandProduct.outOfChannelSubscriptionData.text : "");
            serviceSecondBody.setText(getString(R.string.out_of_channel_desc2));
            serviceSubscriptionDataInstruction.setText(brandProduct.outOfChannelSubscriptionData != null && brandProduct.outOfChannelSubscriptionData.instructions != null ? brandProduct.outOfChannelSubscriptionData.instructions : "");

            setLoading(false);
        }
    }

    /**
     * The order matters: setLoading(false) hides the error frame, so the frame is made visible
     * only afterwards.
     */
    public final void handleError(final int code, final String title, final String message) {
        setLoading(false);
        getActivity().setProgressBarIndeterminateVisibility(false);

        errorFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the listener so a dialog that outlives this view does not call into a fragment
        // whose views are gone.
        if (continueProgressDialog != null) {
            continueProgressDialog.setListener(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // The up button does the same as the system back button.
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("brandId", brandId);
        outState.putString("brandProductId", brandProductId);
        // brandProduct is parcelled as well, so recreation can skip the fetch. A null value is
        // written too and restores as null.
        outState.putParcelable("brandProduct", brandProduct);
    }

    @Override
    public void onNetworkProgressDialogUpdateSuccess(String method, Bundle data) {
        if (method == null) {
            return;
        }

        // Only the "connect" result is acted on. The URL opens in the app's web page, whose client
        // catches the apdm:// return, and only when it is non-empty.
        if (method.equalsIgnoreCase("connect")) {
            // data must be non-null here. The response is read under the "ConnectionRequest" key.
            BrandServiceConnectionResponse response = data.getParcelable("ConnectionRequest");

            if (response != null && !StringUtils.isEmpty(response.outOfChannelUrl)) {
                openInApp(response.outOfChannelUrl);
            }
        }
    }

    @Override
    public void onNetworkProgressDialogUpdateError(int statusCode, String privateMessage, String publicMessage, Bundle connectionRequest) {
        // Only the public message is shown, with an empty title.
        DialogUtils.showMessage(getActivity(), "", publicMessage);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // moduleHost is set only when the activity implements ActivityHost; otherwise it stays
        // null. onDetach clears it.
        if (activity instanceof ActivityHost) {
            moduleHost = (ActivityHost) activity;
        }
    }

    @Override
    public void onDetach() {
        moduleHost = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to this screen restores standard navigation and the
        // title.
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        // Runs on phones, or when the fragment is shown outside the detail pane. It shows the up
        // arrow and deactivates the main UI controller. The cast requires the host to be
        // MainActivity.
        if (config.isPhone() || !isHostedInDetailsPane) {
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
            ((MainActivity) getActivity()).getUIController().setActive(false);
        }

        getActivity().getActionBar().setTitle("Redirect mail");
    }

    /**
     * The URL reaches the web fragment as its "url" argument. The transaction replaces the content
     * frame and is pushed under the "ProviderInstruction" back-stack name, so back undoes the
     * replacement.
     */
    private void openInApp(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);

        ProviderOutOfChannelWebFragment webFragment = ProviderOutOfChannelWebFragment.newInstance(bundle);

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, webFragment, "WebFragment");
        transaction.addToBackStack("ProviderInstruction");
        transaction.commit();
    }

    /**
     * Network progress dialog that sends the connect request for one brand service in onSubmit.
     * The description fragment registers itself as its listener to receive the result.
     */
    public static class ContinueProgressDialog extends AbstractNetworkProgressDialogFragment
    {
        public static String TAG = "CONTINUE_PROGRESS_DIALOG";

        private String brandId;
        private String brandProductId;
        private boolean hasTermsAndConditions;

        @Inject
        BrandApi brandClient;

        public ContinueProgressDialog()
        {

        }

        /**
         * hasTermsAndConditions is passed unchanged into the connect call in onSubmit.
         */
        public static ContinueProgressDialog newInstance(String brandId, String brandProductId, boolean hasTermsAndConditions)
        {
            ContinueProgressDialog fragment = new ContinueProgressDialog();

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

            // Same restore scheme as the outer fragment: arguments on first creation, then saved
            // state, with each key read only when present.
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
        public void onSaveInstanceState(Bundle outState)
        {
            super.onSaveInstanceState(outState);
            outState.putString("brandId", brandId);
            outState.putString("brandProductId", brandProductId);
            outState.putBoolean("hasTermsAndConditions", hasTermsAndConditions);
        }

        @Override
        public void onSubmit()
        {
            inFlight = true;

            ContinueProgressResponseCallback callback = new ContinueProgressResponseCallback(this);
            // The result comes back through ContinueProgressResponseCallback, not as a return value.
            brandClient.connectBrandService(this, brandId, brandProductId, null, "", hasTermsAndConditions, true, callback);
        }

        /**
         * Always returns a new empty bundle. The request values come from this dialog's fields,
         * not from params.
         */
        public Bundle getParams()
        {
            return new Bundle();
        }
    }
}
