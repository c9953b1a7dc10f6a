package au.com.brasazo.ui.help;

import android.app.Activity;
import android.os.Bundle;

import au.com.brasazo.ui.web.WebFragment;

import com.google.inject.Inject;

import unnamed.FragmentChangedEvent;
import unnamed.ActivityHost;
import unnamed.MessageBus;
import unnamed.ServiceConfigProvider;
import unnamed.Subscribe2;
import unnamed.WebViewPageFinishedEvent;
import unnamed.WebViewPageStartedEvent;

/**
 * Web page that loads the help URL from the service configuration. On resume it sets the host
 * title and announces itself on the bus.
 */
public class HelpFragment extends WebFragment {
    @Inject
    ServiceConfigProvider serviceConfigurationStorage;

    @Inject
    MessageBus messageBus;

    private ActivityHost moduleHost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = serviceConfigurationStorage.getServiceConfiguration().helpUrl;
        setURL(url);
    }

    @Override
    public void onAttach(Activity activity) {
        // Only an ActivityHost activity gets a title. Any other host leaves moduleHost null, which
        // onResume checks before use.
        if (activity instanceof ActivityHost)
            moduleHost = (ActivityHost)activity;
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // Cleared on detach so no reference to the finished activity is kept.
        moduleHost = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        if (moduleHost != null)
            moduleHost.setTitle("Help");
        messageBus.post(new FragmentChangedEvent("Help"));
        super.onResume();
    }

    // The bus calls only the handlers a subscriber's own class declares, so the page events that
    // show and hide the loading frame are declared again here.
    @Override
    @Subscribe2
    public void onWebViewPageStartedEvent(WebViewPageStartedEvent event) {
        super.onWebViewPageStartedEvent(event);
    }

    @Override
    @Subscribe2
    public void onWebViewPageFinishedEvent(WebViewPageFinishedEvent event) {
        super.onWebViewPageFinishedEvent(event);
    }

}
