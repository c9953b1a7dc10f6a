/*
 * Shows the privacy policy inside a DocumentContentView built in code, loading the privacy URL
 * from the injected service configuration once the view exists. The attached activity, if it
 * implements ActivityHost, gets its title set on each resume, and a FragmentChangedEvent is posted
 * on the message bus either way. The host reference is dropped on detach, and the content view is
 * cancelled when the fragment's view is destroyed.
 */
package au.com.brasazo.ui.privacy;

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

public class PrivacyPolicyFragment extends RoboFragment {

    @Inject
    MessageBus messageBus;
    @Inject
    ServiceConfigProvider serviceConfigurationStorage;

    private ActivityHost moduleHost;
    private DocumentContentView documentContentView;

    private int mDisplayedViewIndex = 0;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // The index is read back only when a saved bundle carries the "displayedViewIndex" key;
        // otherwise it keeps its default of 0.
        if (savedInstance != null && savedInstance.containsKey("displayedViewIndex")) {
            mDisplayedViewIndex = savedInstance.getInt("displayedViewIndex");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout is inflated; the view is kept in a field so onViewCreated and onDestroyView
        // can reach it.
        documentContentView = new DocumentContentView(getActivity());
        return documentContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading runs after the view exists, so each recreation of the view loads the URL again.
        documentContentView.load(serviceConfigurationStorage.getServiceConfiguration().privacyURL);
    }

    @Override
    public void onAttach(Activity activity) {
        // moduleHost is kept only when the hosting activity implements ActivityHost; otherwise
        // onResume skips setting the title.
        if (activity instanceof ActivityHost) {
            moduleHost = (ActivityHost) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        moduleHost = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        if (moduleHost != null) {
            moduleHost.setTitle("Privacy Policy");
        }
        // The event is posted even when there is no host to take the title.
        messageBus.post(new FragmentChangedEvent("Privacy Policy"));
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the content view follows the base teardown, and the null check skips it when
        // no view was built.
        if (documentContentView != null) {
            documentContentView.cancel();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle saveInstance) {
        super.onSaveInstanceState(saveInstance);
    }
}
