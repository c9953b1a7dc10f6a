/*
 * Shows the services a brand offers in a list and, when one is tapped, records the tap for
 * analytics and moves to the screen that fits that service. The brand and the service list come
 * from the fragment arguments on first creation, or from the saved-state bundle on re-creation.
 * onCreate fills the adapter, and onViewCreated binds it to the list and registers this fragment
 * as the adapter's click listener. onClick and onInstructionContinue choose the next screen. Each
 * navigation replaces the content of R.id.fragmentLayout and pushes a named entry onto the back
 * stack, so Back returns to this list.
 */
package au.com.brasazo.ui.providers.fragments;

import android.app.Application;
import android.os.Bundle;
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
import au.com.brasazo.ui.views.LinearListView;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

import unnamed.BrandServiceAdapter;
import unnamed.BrandServiceClickCallback;
import unnamed.DebugMenu;
import android.support.v4.app.FragmentManager;
import unnamed.AnalyticsTracker;
import unnamed.ConfigStore;
import android.support.v4.app.FragmentTransaction;

/**
 * A simple fragment to display the list of services under a brand
 */
public class AvailableServicesFragment extends RoboFragment implements BrandServiceClickCallback {

    /**
     * Keeps the caller's bundle as the arguments; onCreate reads its "brand" and
     * "availableServices" entries only when there is no saved state.
     */
    public static AvailableServicesFragment newInstance(final Bundle args) {
        AvailableServicesFragment fragment = new AvailableServicesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @InjectView(R.id.providerServicesListView)
    LinearListView providerServicesListView;

    @Inject
    Application appContext;
    @Inject
    DebugMenu debugMenu;
    @Inject
    AnalyticsTracker tracker;
    @Inject
    ConfigStore config;

    /**
     * Read directly by onClick, onInstructionContinue and the tracking call, so it must be set
     * from the arguments or the saved state before any tap.
     */
    private BrandInfo brand;
    private BrandServiceAdapter adapter;
    private List<BrandService> mAvailableServices;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On a fresh start the data comes from the arguments. On re-creation it comes from the
        // keys written in onSaveInstanceState, and each key is checked first, so a missing entry
        // leaves its field null.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                brand = getArguments().getParcelable("brand");
                mAvailableServices = getArguments().getParcelableArrayList("availableServices");
            }
        }
        else {

            if (savedInstanceState.containsKey("brand")) {
                brand = savedInstanceState.getParcelable("brand");
            }

            if (savedInstanceState.containsKey("availableServices")) {
                mAvailableServices = savedInstanceState.getParcelableArrayList("availableServices");
            }
        }

        // Needed for onCreateOptionsMenu to be called at all; that method then empties the menu.
        setHasOptionsMenu(true);

        // Instantiate the adapter
        adapter = new BrandServiceAdapter(appContext, new ArrayList<BrandService>());
        // Saved state?
        if (savedInstanceState != null) {
            // Restore it
            adapter.restoreState(savedInstanceState);
        }
        else {
            // Init and update
            adapter.setNotifyOnChange(false);
            // With notify-on-change turned off, the whole list is added as one batch and then
            // announced by the single notifyDataSetChanged call below.
            adapter.addAll(mAvailableServices);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout parameters are not resolved
        // against the container.
        return inflater.inflate(R.layout.fragment_available_services, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // RoboFragment injects the @InjectView fields in the super call, so
        // providerServicesListView is usable only after this line.
        super.onViewCreated(view, savedInstanceState);
        providerServicesListView.setAdapter(adapter);
        // Register this fragment as a click listener of the adapter
        if (adapter.listeners == null) {
            adapter.listeners = new ArrayList<>();
        }
        // The membership check stops the same fragment being added twice when its view is rebuilt
        // on the same adapter, which would otherwise deliver each tap twice.
        if (!adapter.listeners.contains(this)) {
            adapter.listeners.add(this);
        }
        providerServicesListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Clears every item already in the menu, including any added by the activity, so this screen
     * shows no options.
     */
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
    public void onClick (View view, BrandService brandService){
        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        final Fragment fragment;
        trackOmnitureButtonClick();

        boolean hasConnectFromApp;
        // True only when every link in the chain is non-null and connectFromApp is set; any null
        // link yields false.
        hasConnectFromApp = (brandService.subscriptionManagement != null
                && brandService.subscriptionManagement.initiation != null
                && brandService.subscriptionManagement.initiation.connectFromApp) ? true : false;

        // Example: outOfChannelSubscription true with connectFromApp false leads to the
        // hold-your-horses screen, while outOfChannelSubscription true with connectFromApp true
        // falls through to the instruction path below.
        if (brandService.outOfChannelSubscription && !hasConnectFromApp) {
            fragment = ProviderHoldYourHorsesFragment.newInstance();

            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.fragmentLayout, fragment);
            ft.addToBackStack("Provider_HoldYourHorses");
            ft.commit();

        } else if (fragmentManager != null) {

            // The flag defaults to false, so the instruction screen is shown unless the config
            // turns it on, in which case the step is skipped and onInstructionContinue picks the
            // next screen directly.
            if (config.getBoolean("hideOutOfChannelProviderInstruction", false)) {
                onInstructionContinue(brandService);
            }
            else {
                Bundle args;
                fragment = ProviderRedirectInstructionFragment.newInstance(brand.brandId, brandService.brandProductId,
                        brandService.outOfChannelSubscription, brand.brandName, brandService.shortName);
                // The service name is added to the bundle built by the factory; when the factory
                // set no arguments, the name is simply not passed.
                args = fragment.getArguments();
                if (args != null) {
                    args.putString("service", brandService.brandProductName);
                }

                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.fragmentLayout, fragment);
                ft.addToBackStack("Provider_RedirectInstructions");
                ft.commit();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys written here are the ones onCreate checks on re-creation; null fields are left
        // out, so onCreate keeps them null.
        super.onSaveInstanceState(outState);
        // The Activity is being restarted - so save our state
        if (brand != null)
            outState.putParcelable("brand", brand);

        if (mAvailableServices != null)
            outState.putParcelableArrayList("availableServices", (ArrayList<? extends android.os.Parcelable>) mAvailableServices);

        // The adapter's current items are saved as an array under its own key, and the whole
        // bundle is later handed to adapter.restoreState in onCreate.
        if (adapter != null) {
            if (outState != null) {
                outState.putParcelableArray("brandServiceItemAdapter_data",
                        adapter.services.toArray(new BrandService[adapter.services.size()]));
            }
        }
    }

    /**
     * Out-of-channel services go to the out-of-channel description; otherwise a shortName equal to
     * the literal goes to PobrFragment, and every other case goes to identity verification.
     * Because the literal's equals is called, a null shortName just takes the identity branch.
     */
    private void onInstructionContinue(BrandService brandService){
        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        final Fragment fragment;
        if (brandService.outOfChannelSubscription) {
            fragment = ProviderOutOfChannelDescFragment.newInstance(brand.brandId, brandService.brandProductId);
        }
        else{
            if ("pobanninv".equals(brandService.shortName)) {
                fragment = PobrFragment.newInstance(brandService.shortName);
            }
            else {
                fragment = ProviderVerifyIdentityFragment.newInstance(brand.brandId, brandService.brandProductId);
            }
        }

        final String backStackName = "ProviderDetail_Connection";
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.fragmentLayout, fragment);
        ft.addToBackStack(backStackName);
        ft.commit();
    }

    /**
     * The brand name fills the screen, page id and provider fields, and it is read without a null
     * check. The common fields are added before the specific ones and the click is sent last.
     */
    private void trackOmnitureButtonClick() {
        tracker.addCommonFields();

        // Omniture vars
        tracker.put("screen.name", brand.brandName);
        tracker.put("page.pageid", brand.brandName);
        tracker.put("provider.name", brand.brandName);
        tracker.put("page.pagesection", "providers");
        tracker.put("button.calltoaction", "redirect mail");

        tracker.trackButtonClick();
    }
}
