/*
 * Dashboard screen that fetches the user's providers and from the result builds one of two
 * layouts: the regular one when any provider has a connection whose status is "connected",
 * otherwise a first-use welcome layout. Three frames, loading, content and error, are switched so
 * one shows at a time: refresh shows loading and calls fetchProviders, onResponse shows content
 * and builds the layout, onError shows the error frame. The chosen layout name is saved in
 * instance state so recreation can rebuild that layout at once, and child modules are added only
 * when there is no saved state. Pull-to-refresh, the retry button and data-invalidated bus events
 * all lead back to refresh.
 */
package au.com.brasazo.ui.dashboard;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import au.com.brasazo.R;
import au.com.brasazo.models.Provider;
import au.com.brasazo.models.ProviderConnection;
import au.com.brasazo.ui.dashboard.bills.BillsDashboardFragment;
import au.com.brasazo.ui.dashboard.broadcasts.BroadcastsDashboardFragment;
import au.com.brasazo.ui.dashboard.documents.DocumentsDashboardFragment;
import au.com.brasazo.ui.dashboard.personalstorage.PersonalStorageFragment;
import au.com.brasazo.ui.main.MainActivity;
import au.com.brasazo.ui.pin.SetupPinChoiceFragment;
import au.com.brasazo.ui.views.LinearGridView;

import com.google.inject.Inject;

import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

import unnamed.AnalyticsTracker;
import unnamed.AuthManager;
import unnamed.BrandApi;
import unnamed.BrandItemAdapter;
import unnamed.BrandsResponseCallback;
import unnamed.ConfigStore;
import unnamed.DashboardMessagesClickListener;
import unnamed.DashboardProviderItemClickListener;
import unnamed.DashboardUploadClickListener;
import unnamed.DataInvalidatedEvent;
import unnamed.DebugMenu;
import unnamed.DialogUtils;
import unnamed.FragmentChangedEvent;
import android.support.v4.app.FragmentTransaction;
import unnamed.RequestDispatcher;
import unnamed.ItemListDialogListener;
import unnamed.MessageBus;
import unnamed.ActivityHost;
import unnamed.PullRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshOptions;
import unnamed.ProviderApi;
import unnamed.DashboardRefreshClickListener;
import unnamed.ListCallback;
import unnamed.StorageUploadInterface;
import unnamed.StringUtils;
import unnamed.Subscribe2;
import unnamed.AnalyticsApi;
import unnamed.UnauthorizedEvent;

public class DashboardFragment extends RoboFragment implements ItemListDialogListener,PullRefreshListener, ListCallback<Provider>  {
    @InjectView(R.id.content_frame)                 ViewGroup contentFrame;
    @InjectView(R.id.loading_frame)                 View loadingFrame;
    @InjectView(R.id.retry_button)                  Button retryButton;
    @InjectView(R.id.error_frame)                   ViewGroup errorFrame;
    @InjectView(R.id.ptr_layout)                    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Tag of the upload choice list; onItemListDialogClick compares the incoming tag with it to
     * pick out its clicks.
     */
    private static final String DIALOG_UPLOAD_CHOICE = "dialog_choice";

    @Inject Application appContext;
    @Inject AuthManager authManager;
    @Inject BrandApi brandClient;
    @Inject public MessageBus messageBus;
    @Inject ConfigStore config;
    @Inject AnalyticsApi ga;
    @Inject ProviderApi providerClient;
    @Inject AnalyticsTracker omnitureTracker;
    @Inject DebugMenu debugMenu;
    @Inject RequestDispatcher httpStack;

    /**
     * Set in onAttach only when the activity implements ActivityHost, and cleared in onDetach.
     */
    private ActivityHost moduleHost;
    public BrandItemAdapter brandGridViewAdapter;
    /**
     * Last event handled by onDataInvalidated; the check is by identity, so only the very same
     * instance delivered again is ignored.
     */
    private DataInvalidatedEvent lastDataUpdateEvent;
    /**
     * "regular" or "first_run" once a layout is built, null before; saved under "dashboard_layout"
     * and used to rebuild the same layout after recreation.
     */
    private String dashboard_layout;
    /**
     * Held so onPause can dismiss the pin prompt this fragment showed.
     */
    private SetupPinChoiceFragment mPinSetupDialog;
    /**
     * Set in onAttach only when the activity implements StorageUploadInterface, and cleared in
     * onDetach.
     */
    private StorageUploadInterface mUploadRequestInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // When not logged in an UnauthorizedEvent is posted and the saved layout is not read, so
        // dashboard_layout stays null.
        if(!authManager.isLoggedIn()){
            messageBus.post(new UnauthorizedEvent());
        }else if (savedInstanceState != null) {
            if(savedInstanceState.containsKey("dashboard_layout")){
                dashboard_layout = savedInstanceState.getString("dashboard_layout");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters on the root of the XML are not applied.
        View v = inflater.inflate(R.layout.fragment_dashboard_container, null);
        moduleHost.setTitle("Digital Mailbox");
        moduleHost.setActionBarMode(ActionBar.NAVIGATION_MODE_STANDARD);
        ((MainActivity)getActivity()).getUIController().destroy();
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        trackOmniturePageLoad();

        // Without a user profile nothing below is set up and the user is logged out instead.
        if (authManager != null && authManager.getUserProfile() != null) {
            getActivity().setProgressBarIndeterminateVisibility(false);

            PullToRefreshOptions options = PullToRefreshAttacher.from(getActivity());
            // This fragment is the refresh listener, so a pull gesture reaches refresh through
            // onRefreshStarted.
            options.viewIds = null;
            options.refreshListener = this;
            options.setup(mPullToRefreshLayout);

            retryButton.setOnClickListener(new DashboardRefreshClickListener(this));

            // On first creation the loading frame is shown and providers are fetched. On
            // recreation without a saved layout providers are fetched again; otherwise the content
            // frame is shown at once and rebuilt below from the saved layout, with no network call.
            if (savedInstanceState == null) {
                contentFrame.setVisibility(View.GONE);
                loadingFrame.setVisibility(View.VISIBLE);
                errorFrame.setVisibility(View.GONE);
                ga.trackScreen(this);
                refresh();
                // The pin prompt is checked only when there is no saved state, not after
                // recreation.
                checkPinRegistration();
            } else if (StringUtils.isEmpty(dashboard_layout)) {
                refresh();
            } else {
                // restored state so skip api refresh
                contentFrame.setVisibility(View.VISIBLE);
                loadingFrame.setVisibility(View.GONE);
                errorFrame.setVisibility(View.GONE);
            }

            // When a layout name is known it is rebuilt right away. Passing savedInstanceState
            // keeps the child modules from being added again when the child fragment manager has
            // restored them; an unknown name builds nothing.
            if(!StringUtils.isEmpty(dashboard_layout)){
                if(dashboard_layout.equals("regular")){
                    setupModules(contentFrame, savedInstanceState);
                }

                if(dashboard_layout.equals("first_run")){
                    setupModulesFirstUse(contentFrame, savedInstanceState);
                }

            }

        } else {
            authManager.logout();
        }
    }

    void checkPinRegistration()
    {
        // The prompt is shown only when the session is not valid and neither value read under
        // "DisablePinMessage" is true.
        if (!authManager.isSessionValid() && !config.getFlag("DisablePinMessage", false) && !config.getBooleanOrNull("DisablePinMessage", false)) {
            // check for  if showing PinSetupDialog and dismiss it
            boolean showing = false;
            Fragment frag = getFragmentManager().findFragmentByTag("SetupPin");
            if (frag != null && frag.isAdded()){
                showing = true;
            }

            // A prompt already added under "SetupPin" is dismissed first, so the new one replaces
            // it rather than stacking on top.
            if (showing) {
                ((SetupPinChoiceFragment)frag).dismiss();
            }
            showPinRegistrationPrompt();
        }
    }

    void showPinRegistrationPrompt()
    {
        mPinSetupDialog = SetupPinChoiceFragment.newInstance();
        mPinSetupDialog.show(getFragmentManager(), "SetupPin");
    }

    @Override
    public void onResume() {
        if (moduleHost != null) {
            moduleHost.setTitle("Digital Mailbox");
        }

        getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        // update last fragment viewed
        messageBus.post(new FragmentChangedEvent("Home"));
        // update header
        moduleHost.getUIController().destroy();


        // Registered here and unregistered in onPause, so bus events such as data invalidation
        // reach this fragment only while it is resumed.
        messageBus.register(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (messageBus != null) {
            messageBus.unregister(this);
        }

        if (mPinSetupDialog != null)
        {
            // Keep the dialog while the host activity is changing configuration
            if (!getActivity().isChangingConfigurations()) {
                mPinSetupDialog.dismiss();
                mPinSetupDialog = null;
            }
        }
    }

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}

    @Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears items already in the menu before inflating the dashboard menu, so the dashboard
        // items are not mixed with earlier ones.
        menu.clear();
        inflater.inflate(R.menu.dashboard_menu, menu);
        getActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(outState != null ) {
            // Only a built layout is saved; without one, onViewCreated finds no layout after
            // recreation and fetches again.
            if(!StringUtils.isEmpty(dashboard_layout)){
                outState.putString("dashboard_layout", dashboard_layout);
            }
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Shows only the loading frame, then fetches providers with this fragment as the callback, so
     * the result arrives in onResponse or onError. The first argument is the same object
     * cancelRequest later passes to cancelAll.
     */
    public final void refresh() {
        contentFrame.setVisibility(View.GONE);
        loadingFrame.setVisibility(View.VISIBLE);
        errorFrame.setVisibility(View.GONE);
        providerClient.fetchProviders(this, this);
    }

    /**
     * The code and message are not shown; only the frame visibility changes.
     */
    private void showError(int errorCode, String error) {
        loadingFrame.setVisibility(View.GONE);
        contentFrame.setVisibility(View.GONE);
        errorFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces whatever the container holds, greets the user by first name and records "regular"
     * as the layout. Modules get FirstUse false and are added only when savedInstanceState is
     * null; onResponse passes null, so each successful refresh puts in fresh module fragments.
     * commitAllowingStateLoss lets this run from a network callback after state was saved, though
     * such a transaction can be lost if state is later restored.
     */
    private void setupModules(ViewGroup container, Bundle savedInstanceState) {
        container.removeAllViews();
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.partial_dashboard_established, null);
        TextView greetingText = (TextView) layout.findViewById(R.id.greeting_text);
        greetingText.setText(authManager.getUserProfile().firstName);
        container.addView(layout);
        dashboard_layout = "regular";

        Bundle args = new Bundle();
        args.putBoolean("FirstUse", false);

        if(savedInstanceState == null) {
            final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.broadcastview, BroadcastsDashboardFragment.newInstance(args));
            transaction.replace(R.id.billsview, BillsDashboardFragment.newInstance(args));
            transaction.replace(R.id.personalstorageview, PersonalStorageFragment.newInstance(args));
            transaction.replace(R.id.docview, DocumentsDashboardFragment.newInstance(args));
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * First-use layout. Each welcome click target is optional in the layout and is wired only if
     * present. These modules sit in this fragment's view, so they go through the child fragment
     * manager and leave with that view.
     */
    private void setupModulesFirstUse(ViewGroup container, Bundle savedInstanceState) {
        container.removeAllViews();
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.partial_dashboard_welcome_top, null);
        TextView greetingText = (TextView) layout.findViewById(R.id.greeting_text);

        greetingText.setText("Welcome " + authManager.getUserProfile().firstName);
        container.addView(layout);
        dashboard_layout = "first_run";

        if( layout.findViewById(R.id.module_welcome_provider_list) != null) {
            // Starts a brand fetch of its own, separate from the provider fetch that chose this
            // layout.
            bindProviderList(layout);
            GridView gridView = (GridView) layout.findViewById(R.id.grid_providers);
            gridView.setOnItemClickListener(new DashboardProviderItemClickListener(this));
        }

        if(layout.findViewById(R.id.module_welcome_overview_broadcast) != null) {
            layout.findViewById(R.id.module_welcome_overview_broadcast).setOnClickListener(new DashboardMessagesClickListener(this));
        }

        if(layout.findViewById(R.id.module_welcome_overview_upload) != null) {
            layout.findViewById(R.id.module_welcome_overview_upload).setOnClickListener(new DashboardUploadClickListener(this));
        }

        Bundle args = new Bundle();
        // Unlike the regular layout, only three modules are added here, with no personal storage
        // module.
        args.putBoolean("FirstUse", true);

        if(savedInstanceState == null) {
            final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.welcome_broadcast_overview, BroadcastsDashboardFragment.newInstance(args));
            transaction.replace(R.id.welcome_document_overview, DocumentsDashboardFragment.newInstance(args));
            transaction.replace(R.id.welcome_bills_overview, BillsDashboardFragment.newInstance(args));
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * With a camera the user picks a source from a two-item list whose positions 0 and 1 map to
     * camera and storage in onItemListDialogClick; without a camera it goes straight to choosing
     * from storage.
     */
    public void showFileUploadDialog(){

        if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            String [] choices = {"From Camera", "From Storage"};
            DialogUtils.showItemListDialog(getChildFragmentManager(),DIALOG_UPLOAD_CHOICE,"Add a file",choices, null, this);
        }else{
            mUploadRequestInterface.showSelectFromStorageIntent();
        }

    }

    @Override
    public void onItemListDialogClick(Dialog dialog, String dialogTag,
                                             int position,Bundle bundle) {

        // Clicks from other dialog tags are ignored, as are positions other than 0 and 1; a
        // missing upload interface skips the action but still sends the tracking event.
        if(dialogTag.equals(DIALOG_UPLOAD_CHOICE)){
            if(position == 0 ){
                ga.trackEvent("UX","Dashboard Screen (First Use)","Open Upload Screen (Camera)");

                if(mUploadRequestInterface != null){
                    mUploadRequestInterface.startUploadWithCamera();
                }
            }else if(position == 1){
                ga.trackEvent("UX","Dashboard Screen (First Use)","Open Upload Screen (Storage)");
                if(mUploadRequestInterface != null){
                    mUploadRequestInterface.showSelectFromStorageIntent();
                }
            }
        }
    }

    /**
     * Shows the loading view and hides the list and error views, then fetches all brands; the
     * callback gets the grid and all three views so it can switch them once the result comes back.
     */
    private void bindProviderList(View layout) {
        LinearGridView gridView = (LinearGridView)layout.findViewById(R.id.grid_providers);
        View providerListView = layout.findViewById(R.id.module_welcome_provider_list);
        View loadingView = layout.findViewById(2131624095);
        View errorView = layout.findViewById(2131624096);

        providerListView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        brandClient.fetchAllBrands(this, new BrandsResponseCallback(this, gridView, providerListView, errorView, loadingView));
    }

    @Override
    public void onDestroyView()
    {
        // Calls cancelAll with this fragment, the same object passed first to fetchProviders and
        // fetchAllBrands, before the views are released.
        cancelRequest();

        if (retryButton != null) {
            retryButton.setOnClickListener(null);
        }

        if (brandGridViewAdapter != null) {
            brandGridViewAdapter.recycleImages();
        }

        if (mPullToRefreshLayout != null) {
            mPullToRefreshLayout.destroy();
        }
        super.onDestroyView();
    }

    private void cancelRequest() {
        if (httpStack != null) {
            httpStack.cancelAll(this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof ActivityHost) {
            moduleHost = (ActivityHost)activity;
        }
        if (activity instanceof StorageUploadInterface) {
            mUploadRequestInterface = (StorageUploadInterface) getActivity();
        }
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        moduleHost = null;
        mUploadRequestInterface = null;
        super.onDetach();
    }

    @Override
    public void onResponse(List<Provider> response) {

        // The profile is checked because both layouts read the user's first name.
        if(getActivity() == null || authManager.getUserProfile() == null){
            return; // Ignore the response once detached or without a user profile
        }

        contentFrame.setVisibility(View.VISIBLE);
        loadingFrame.setVisibility(View.GONE);
        errorFrame.setVisibility(View.GONE);

        // Becomes true if any connection of any provider has status "connected", compared ignoring
        // case; a null or empty list, or providers without connections, lead to the first-use
        // layout. Example: provider A with status "pending" and provider B with "Connected" give
        // true and the regular layout.
        Boolean initiateDashboardTour = false;

        if(response != null && response.size() > 0){
            for (Provider provider : response) {
                if (provider.connections != null && provider.connections.size() > 0) {
                    for (ProviderConnection connection : provider.connections) {
                        if(connection.currentStatus.equalsIgnoreCase("connected")){
                            initiateDashboardTour = true;
                        }
                    }
                }
            }
        }

        if(initiateDashboardTour){
            setupModules(contentFrame, null);
        }else{
            setupModulesFirstUse(contentFrame, null);
        }

        // Ends the pull animation whether or not this refresh came from a pull.
        mPullToRefreshLayout.setRefreshComplete();
    }

    @Override
    public void onError(int responseCode, String error, String path) {
        // A 401 also logs the user out; every error, 401 included, still ends the pull animation
        // and shows the error frame.
        if(responseCode == 401){
            authManager.logout();
        }
        mPullToRefreshLayout.setRefreshComplete();
        showError(responseCode, error);
    }

    @Override
    public void onRefreshStarted(View view) {
       refresh();
    }

    @Subscribe2
    public void onDataInvalidated(DataInvalidatedEvent event) {
        // Ignored when detached or for a null event; otherwise refresh runs and the event is
        // remembered, so a second delivery of the same instance does nothing.
        if (getActivity() != null && event != null && lastDataUpdateEvent != event) {
            refresh();
            lastDataUpdateEvent = event;
         }
    }

    private void trackOmniturePageLoad()
    {
        // Fills the common fields plus page id and sections, leaving the second section empty,
        // then sends one page-load hit; onViewCreated calls this each time the view is created.
        omnitureTracker.addCommonFields();
        omnitureTracker.put("page.pageid", "dashboard");
        omnitureTracker.put("page.pagesection", "dashboard");
        omnitureTracker.put("page.pagesection2", "");
        omnitureTracker.trackPageLoad();
    }

}
