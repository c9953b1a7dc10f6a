/*
 * Displays a static "Redirect mail" information screen inside the providers section. onViewCreated
 * records whether the view sits in the details pane, and onResume uses that flag together with the
 * phone check to decide whether to enable the up button and deactivate MainActivity's UI
 * controller. The up button pops the back stack to the "ProviderDetails" entry. onAttach keeps the
 * activity as an ActivityHost when it implements one, and onDetach clears it.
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

import com.google.inject.Inject;

import roboguice.fragment.RoboDialogFragment;

import unnamed.ConfigStore;
import unnamed.ActivityHost;

public class ProviderHoldYourHorsesFragment extends RoboDialogFragment {

    public static final String TAG = "PROVIDER_OUT_OF_CHANNEL_DESC_FRAGMENT";

    @Inject ConfigStore appConfig;

    private boolean isHostedInDetailsPane;
    private ActivityHost moduleHost;

    public static ProviderHoldYourHorsesFragment newInstance() {
        return new ProviderHoldYourHorsesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.module_providers_details_provider_hold_your_horses_view, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(view.getParent() != null) {
            // If the view has no parent yet, the flag keeps its default of false, which later
            // counts as not hosted in the details pane.
            isHostedInDetailsPane = (((ViewGroup)view.getParent()).getId() == R.id.main_content_frame_details);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up returns to the "ProviderDetails" entry and leaves that entry on the stack.
                getActivity().getSupportFragmentManager().popBackStack("ProviderDetails", 0);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is kept only when the activity implements ActivityHost and is cleared again in
        // onDetach.
        if(activity instanceof ActivityHost) {
            moduleHost = (ActivityHost)activity;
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

        getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        // The details-pane flag was set in onViewCreated, before onResume runs; this branch casts
        // the activity to MainActivity.
        if(appConfig.isPhone() || !isHostedInDetailsPane) {
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
            ((MainActivity)getActivity()).getUIController().setActive(false);
        }

        getActivity().getActionBar().setTitle("Redirect mail");
    }
}
