/*
 * Shows a PDF from a URL inside a DocumentContentView under a window title. newInstance stores the
 * url and title in the arguments, with "Viewing PDF" as the default title. onCreate reads them
 * from the arguments on first creation and from saved state afterwards, and onSaveInstanceState
 * writes them back. Loading starts once the view exists and is cancelled when the view is
 * destroyed. On each resume the title goes to the host and a FragmentChangedEvent carrying it is
 * posted.
 */
package au.com.brasazo.ui.web;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import au.com.brasazo.ui.views.DocumentContentView;

import com.google.inject.Inject;

import roboguice.fragment.RoboFragment;

import unnamed.FragmentChangedEvent;
import unnamed.MessageBus;
import unnamed.ActivityHost;
import unnamed.StringUtils;

public class WebPDFFragment extends RoboFragment {
    @Inject
    MessageBus messageBus;
    private ActivityHost moduleHost;

    private DocumentContentView documentContentView;

    private String url;
    private String title;

    public static WebPDFFragment newInstance(String url) {
        return newInstance(url, "Viewing PDF");
    }

    public static WebPDFFragment newInstance(String url, String windowTitle) {
        WebPDFFragment fragment = new WebPDFFragment();

        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("windowTitle", windowTitle);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // The arguments are read only on first creation; after that saved state is the only
        // source, so a key missing from saved state leaves its field null.
        if (savedInstanceState == null) {
            if (getArguments() != null && getArguments().containsKey("url")) {
                this.url = getArguments().getString("url");
            }
            if (getArguments() != null && getArguments().containsKey("windowTitle")) {
                this.title = getArguments().getString("windowTitle");
            }
        } else {
            if (savedInstanceState.containsKey("url")) {
                this.url = savedInstanceState.getString("url");
            }
            if (savedInstanceState.containsKey("windowTitle")) {
                this.title = savedInstanceState.getString("windowTitle");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        documentContentView = new DocumentContentView(getActivity());
        return documentContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The load waits until onViewCreated, so documentContentView has already been set by
        // onCreateView.
        documentContentView.load(url);
    }

    @Override
    public void onAttach(Activity activity) {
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
            moduleHost.setTitle(this.title);
        }

        // messageBus is used here without a null check, so it must have been injected.
        messageBus.post(new FragmentChangedEvent(this.title));

        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (documentContentView != null) {
            // Cancels the load started in onViewCreated when the view is torn down.
            documentContentView.cancel();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The url is saved only when non-empty, while the title is always written, even when null.
        if (!StringUtils.isEmpty(url)) {
            outState.putString("url", url);
        }
        outState.putString("windowTitle", title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
