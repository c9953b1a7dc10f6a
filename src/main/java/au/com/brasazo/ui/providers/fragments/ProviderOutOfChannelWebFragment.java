/*
 * Web step of the out-of-channel connection, built on WebFragment. It installs a
 * ProviderWebViewClient on the inherited web view, and the page URL arrives as the "url" argument
 * set by ProviderOutOfChannelDescFragment. Back first moves through the page history. Once there
 * is no history, back asks for confirmation before leaving, and up always does. onCancelRequest
 * pops the back stack to the "ProviderDetails" entry; the confirm dialogs get this fragment
 * through their listeners.
 */
package au.com.brasazo.ui.providers.fragments;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import au.com.brasazo.R;
import au.com.brasazo.ui.main.MainActivity;
import au.com.brasazo.ui.web.WebFragment;

import com.google.inject.Inject;

import unnamed.DataInvalidationManager;
import unnamed.ActivityHost;
import unnamed.ProviderWebViewClient;
import unnamed.WebCancelDialogListener;
import unnamed.WebCancelDialogClickListener;
import unnamed.DialogUtils;
import unnamed.AnalyticsApi;
import unnamed.ConfigStore;

public class ProviderOutOfChannelWebFragment extends WebFragment {
    public static final String TAG = "ProviderOutOfChannelWebFragment";

    private boolean isHostedInDetailsPane;
    private ActivityHost moduleHost;

    @Inject
    public ConfigStore config;

    @Inject
    public DataInvalidationManager dataSynchronisationManager;

    @Inject
    AnalyticsApi ga;

    public ProviderOutOfChannelWebFragment() {

    }

    public static ProviderOutOfChannelWebFragment newInstance(Bundle bundle) {
        ProviderOutOfChannelWebFragment fragment = new ProviderOutOfChannelWebFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Set after super.onCreateView so that webView already exists. It replaces any client the
        // base class installed.
        webView.setWebViewClient(new ProviderWebViewClient(this));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view.getParent() != null) {
            ViewGroup parent = (ViewGroup)view.getParent();
            isHostedInDetailsPane = (parent.getId() == R.id.detail_pane);
        }

        // The screen is tracked only on a fresh start, so a rotation does not count as a second
        // view.
        if(savedInstanceState == null) {
            ga.trackScreen(this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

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

        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        if (config.isPhone() || !isHostedInDetailsPane) {
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
            ((MainActivity) getActivity()).getUIController().setActive(false);
        }

        getActivity().getActionBar().setTitle("Redirect mail");
    }

    /**
     * Returns true in every case, which reports back as consumed. At the first page the user must
     * confirm before leaving.
     */
    @Override
    public boolean onBackPressed() {
        if (canGoBack()) {
            goBack();
        } else {
            DialogUtils.showConfirmDialog(getActivity(), "Confirm", "Close connection screen? \r\n\r\nUnsaved progress will be lost.", new WebCancelDialogListener(this));
        }

        return true;
    }

    /**
     * Unlike back, up asks for confirmation even when web history exists. The prompt is the same,
     * but it uses a different listener class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                DialogUtils.showConfirmDialog(getActivity(), "Confirm", "Close connection screen? \r\n\r\nUnsaved progress will be lost.", new WebCancelDialogClickListener(this));
                handled = true;
                break;
        }

        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * Pops every entry above the "ProviderDetails" back-stack name and keeps that entry, because
     * the flag is 0 and not inclusive. If no entry has that name, nothing is popped.
     */
    public final void onCancelRequest() {
        getActivity().getSupportFragmentManager().popBackStack("ProviderDetails", 0);
    }
}
