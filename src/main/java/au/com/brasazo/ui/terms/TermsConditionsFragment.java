/*
 * Shows the terms and conditions document in a DocumentContentView, loading the URL taken from the
 * service configuration once the view exists. On each resume it sets the host's title, if the host
 * activity implements ActivityHost, and posts a FragmentChangedEvent so the side menu highlights
 * its matching row. The load is cancelled when the view is destroyed.
 */
package au.com.brasazo.ui.terms;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import au.com.brasazo.ui.views.DocumentContentView;

import com.google.inject.Inject;

import roboguice.fragment.RoboFragment;

import unnamed.FragmentChangedEvent;
import unnamed.MessageBus;
import unnamed.ActivityHost;
import unnamed.ServiceConfigProvider;

/**
 * Shows the terms and conditions document from the configured URL.
 *
 */
public class TermsConditionsFragment extends RoboFragment
{
    @Inject
    MessageBus messageBus;

    @Inject
    ServiceConfigProvider serviceConfigurationStorage;

    private int mDisplayedViewIndex = 0;

    private DocumentContentView documentContentView;

    private ActivityHost moduleHost;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.containsKey("displayedViewIndex"))
        {
            // The index is read only when the bundle carries the key; otherwise it stays 0.
            this.mDisplayedViewIndex = savedInstanceState.getInt("displayedViewIndex");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Create a new instance
        documentContentView = new DocumentContentView(getActivity());
        // The view is kept in a field so onViewCreated can start the load and onDestroyView can
        // cancel it.
        return documentContentView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        documentContentView.load(serviceConfigurationStorage.getServiceConfiguration().termsAndConditionsURL);
    }

    @Override
    public void onAttach(Activity act)
    {
        // The title is set only when the host activity implements ActivityHost. Without it the
        // fragment still loads and posts its event.
        if (act instanceof ActivityHost)
        {
            moduleHost = (ActivityHost)act;
        }

        super.onAttach(act);
    }

    @Override
    public void onDetach()
    {
        // Dropping the host on detach keeps onResume from calling into an activity the fragment no
        // longer belongs to.
        moduleHost = null;
        super.onDetach();
    }

    @Override
    public void onResume()
    {
        // Set the page title
        if (moduleHost != null)
        {
            moduleHost.setTitle("Terms & Conditions");
        }

        // This text must equal the side menu item's display text exactly, or no row gets
        // highlighted.
        messageBus.post(new FragmentChangedEvent("Terms & Conditions"));
        super.onResume();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // A null check covers teardown when onCreateView never ran.
        if (documentContentView != null)
        {
            documentContentView.cancel();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
    }

}
