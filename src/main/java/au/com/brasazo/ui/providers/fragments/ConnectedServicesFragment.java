/*
 * Lists a brand's existing service connections and routes each tapped connection by its status.
 * onCreate fills the adapter from the arguments or the saved state, and onViewCreated binds it and
 * registers this fragment for clicks. A tap disables the row, shows the activity's progress
 * indicator and asks brandClient to fetch the brand service, passing a BrandServiceConnectCallback
 * that holds this fragment, the row and the connection. onClickedBrandProductItem takes a
 * connection with its fetched service. A connected service either opens the stop or modify mail
 * dialog or starts disconnection, a rejected one restarts the connection flow, and any other
 * status does nothing. Navigation replaces R.id.fragmentLayout and adds a named back-stack entry.
 */
package au.com.brasazo.ui.providers.fragments;

import unnamed.ConfigStore;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import au.com.brasazo.R;
import au.com.brasazo.models.BrandInfo;
import au.com.brasazo.models.BrandService;
import au.com.brasazo.models.BrandServiceConnection;
import au.com.brasazo.ui.views.LinearListView;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

import unnamed.BrandApi;
import unnamed.BrandServiceConnectCallback;
import unnamed.BrandServiceConnectionAdapter;
import unnamed.ConnectionClickCallback;
import unnamed.AnalyticsTracker;
import unnamed.DebugMenu;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * A simple fragment to display the list of services under a brand
 */
public class ConnectedServicesFragment extends RoboFragment implements ConnectionClickCallback {

    /**
     * Keeps the caller's bundle as the arguments; onCreate reads its "brand" and
     * "connectedServices" entries only when there is no saved state.
     */
    public static ConnectedServicesFragment newInstance(final Bundle args) {
        ConnectedServicesFragment fragment = new ConnectedServicesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @InjectView(R.id.providerServicesListView)
    LinearListView providerServicesListView;

    @Inject
    Application appContext;
    @Inject
    BrandApi brandClient;
    @Inject
    DebugMenu debugMenu;
    @Inject
    AnalyticsTracker omnitureTracker;
    /**
     * Public and read by trackDisconnectionStart and onClick for the brand id and name.
     */
    public BrandInfo brand;
    @Inject
    ConfigStore config;

    private BrandServiceConnectionAdapter adapter;
    private List<BrandServiceConnection.Connection> mConnectedServices;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // First creation reads the arguments. Re-creation reads the keys saved in
        // onSaveInstanceState, each only if present, so an absent key leaves the field null.
        if (savedInstanceState == null) {
            if (getArguments() != null){
                brand = getArguments().getParcelable("brand");
                mConnectedServices = getArguments().getParcelableArrayList("connectedServices");
            }
        }
        else {

            if (savedInstanceState.containsKey("brand")) {
                brand = savedInstanceState.getParcelable("brand");
            }

            if (savedInstanceState.containsKey("connectedServices")) {
                mConnectedServices = savedInstanceState.getParcelableArrayList("connectedServices");
            }
        }

        // Lets onCreateOptionsMenu run, and that method empties the menu.
        setHasOptionsMenu(true);

        // Instantiate the adapter
        adapter = new BrandServiceConnectionAdapter(appContext, new ArrayList<BrandServiceConnection.Connection>());

        // Saved state?
        if (savedInstanceState != null)
            // Restore it
            adapter.restoreState(savedInstanceState);
        else {
            // Init and update
            adapter.setNotifyOnChange(false);
            // Notify-on-change is off, so the batch add is announced once by the following
            // notifyDataSetChanged.
            adapter.addAll(mConnectedServices);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_connected_services, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // RoboFragment injects the @InjectView field during this super call, so the list view can
        // only be used after it.
        super.onViewCreated(view, savedInstanceState);
        providerServicesListView.setAdapter(adapter);
        // Register this fragment as a click listener of the adapter
        if (adapter.listeners == null) {
            adapter.listeners = new ArrayList<>();
        }
        // Skips re-adding this fragment when the view is rebuilt on the same adapter, so a tap is
        // not delivered twice.
        if (!adapter.listeners.contains(this)) {
            adapter.listeners.add(this);
        }

        providerServicesListView.setVisibility(View.VISIBLE);

        // Asks the root view for a fresh layout pass now that the list has been bound and made
        // visible.
        getView().requestLayout();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Remove all items
        menu.clear();

        getActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys match the ones onCreate reads back; null fields are not written.
        super.onSaveInstanceState(outState);
        // The Activity is being restarted - so save our state
        if (brand != null)
            outState.putParcelable("brand", brand);

        if (mConnectedServices != null)
            outState.putParcelableArrayList("connectedServices", (ArrayList<? extends android.os.Parcelable>) mConnectedServices);

        // The adapter's connections are saved as an array under their own key, and the whole
        // bundle goes to adapter.restoreState on re-creation.
        if (adapter != null) {
            if (outState != null) {
                outState.putParcelableArray("brandServiceConnectionItemAdapter_data",
                        adapter.connections.toArray(new BrandServiceConnection.Connection[adapter.connections.size()]));
            }
        }
    }

    @Override
    public void onClick(View view, BrandServiceConnection.Connection connection) {
        // The row stays disabled and the progress indicator stays on while the fetch runs, which
        // blocks repeat taps on the same row.
        view.setEnabled(false);
        getActivity().setProgressBarIndeterminateVisibility(true);

        brandClient.fetchBrandService(this, brand.brandId, connection.brandProduct.id,
                new BrandServiceConnectCallback(this, view, connection));
    }

    /**
     * The brand parameter shadows the field, so brand.brandName in this method reads the passed-in
     * brand. currentStatus must be non-null, and it matches regardless of case, so "Connected" and
     * "CONNECTED" take the same branch.
     */
    public final void onClickedBrandProductItem(View view, BrandInfo brand, BrandServiceConnection.Connection connection, BrandService brandService) {
        // Connected
        if (connection.currentStatus.equalsIgnoreCase("connected")) {
            final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            final Fragment fragment;

            // True only when every link down to the manage http URL is non-null and manageFromApp
            // is set; the URL is checked because it is put into the dialog's arguments below.
            boolean manageFromApp = (brandService.subscriptionManagement != null
                    && brandService.subscriptionManagement.management != null
                    && brandService.subscriptionManagement.management.urls != null
                    && brandService.subscriptionManagement.management.urls.manage != null
                    && brandService.subscriptionManagement.management.urls.manage.http != null
                    && brandService.subscriptionManagement.management.manageFromApp) ? true : false;


            // The dialog receives its data as a bundle whose keys are the ones
            // OocStopMailOptionsFragment reads in onCreateDialog.
            if (manageFromApp) {
                DialogFragment dialog = new OocStopMailOptionsFragment();

                Bundle data = new Bundle();
                data.putString("brandId", connection.brand.id);
                data.putString("brandProductId", connection.brandProduct.id);
                data.putString("connectionId", connection.connectionId);
                data.putString("brandName", brand.brandName);
                data.putString("occManagementUrl", brandService.subscriptionManagement.management.urls.manage.http);
                data.putString("serviceName", brandService.brandProductName);

                dialog.setArguments(data);
                dialog.show(fragmentManager, "occOptions");

            }
            else {
                // The tracking call runs before the transaction, so it is recorded even though the
                // disconnection itself happens on the next screen.
                trackDisconnectionStart(brandService.brandProductName);

                // Stop mail option
                final String backStackName = "ProviderDetail_Disconnection";
                fragment = ProviderDisconnectFragment.newInstance(connection.brand.id,
                        connection.brandProduct.id,
                        connection.connectionId,
                        brand.brandName,
                        brandService.brandProductName);
                final FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.fragmentLayout, fragment);
                ft.addToBackStack(backStackName);
                ft.commit();
            }
        }
        // Rejected
        else if (connection.currentStatus.equalsIgnoreCase("rejected")) {
            final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            final Fragment fragment;
            // The config flag defaults to false, so the instruction screen is shown unless the
            // config enables skipping it.
            if (fragmentManager != null) {

                if (config.getBoolean("hideOutOfChannelProviderInstruction", false)) {
                    onInstructionContinue(connection.brand.id, connection.brandProduct.id, brandService.outOfChannelSubscription);
                }
                else {
                    fragment = ProviderRedirectInstructionFragment.newInstance(brand.brandId, connection.brandProduct.id,
                            brandService.outOfChannelSubscription, brand.brandName, brandService.shortName);
                    final String backStackName = "Provider_RedirectInstructions";
                    final FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.replace(R.id.fragmentLayout, fragment);
                    ft.addToBackStack(backStackName);
                    ft.commit();
                }
            }
        }
    }

    /**
     * A null brand field falls back to an empty string for the screen, page id and provider
     * values; the service name is recorded as given.
     */
    private void trackDisconnectionStart(String serviceName) {

        // Omniture
        omnitureTracker.addCommonFields();
        String brandName = (brand != null) ? brand.brandName: "";
        omnitureTracker.put("screen.name", brandName);
        omnitureTracker.put("page.pageid", brandName);
        omnitureTracker.put("page.pagesection", "providers");
        omnitureTracker.put("provider.name", brandName);
        omnitureTracker.put("provider.service", serviceName);
        omnitureTracker.put("button.calltoaction", "stop service");
        omnitureTracker.trackButtonClick();
    }

    /**
     * Out-of-channel subscriptions go to the out-of-channel description and all others go to
     * identity verification. Both use the same back-stack name as the matching path in
     * AvailableServicesFragment.
     */
    private void onInstructionContinue(String brandId, String brandProductId, boolean outOfChannelSubscription){
        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        final Fragment fragment;
        if (outOfChannelSubscription) {
            fragment = ProviderOutOfChannelDescFragment.newInstance(brandId, brandProductId);
        }
        else
            fragment = ProviderVerifyIdentityFragment.newInstance(brandId, brandProductId);
        final String backStackName = "ProviderDetail_Connection";
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.fragmentLayout, fragment);
        ft.addToBackStack(backStackName);
        ft.commit();
    }
}
