/*
 * Shows a fixed HTML string in a web view under a given title. newInstance stores the title and
 * markup in the arguments, and onCreate reads them back through BundleValues from the saved state
 * and those arguments. onCreateView hides the loading frame and renders the markup at once.
 * onResume passes the title to the host and turns off the main activity's UI controller. The up
 * button is handled as a back press.
 */
package au.com.brasazo.ui.web;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import au.com.brasazo.R;
import au.com.brasazo.ui.main.MainActivity;

import roboguice.fragment.RoboFragment;

import unnamed.BundleValues;
import unnamed.ActivityHost;

public class HTMLViewFragment extends RoboFragment {
    private ActivityHost moduleHost;

    private String body;
    private String title;

    public static HTMLViewFragment newInstance(String title, String html) {
        HTMLViewFragment fragment = new HTMLViewFragment();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("body", html);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BundleValues values = new BundleValues(savedInstanceState, getArguments());

        body = values.getString("body");
        title = values.getString("title");

        // Requesting an options menu is what lets onOptionsItemSelected receive the up button.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_web_pdf, null);

        View loadingFrame = v.findViewById(R.id.loading_frame);
        // The content is a local string, so there is nothing to wait for: the loading frame stays
        // hidden and the web view is shown straight away.
        loadingFrame.setVisibility(View.GONE);

        WebView webview = (WebView) v.findViewById(R.id.web_view);
        webview.setVisibility(View.VISIBLE);
        // With a null base URL, relative links and resources in the markup have no base to resolve
        // against.
        webview.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume uses moduleHost without a null check. The host activity must therefore
        // implement ActivityHost and must also be a MainActivity.
        moduleHost.setTitle(title);

        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.getUIController().setActive(false);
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

    @Override
    public void onAttach(Activity activity) {
        // The host is kept only if it implements ActivityHost; otherwise moduleHost stays null.
        if (activity instanceof ActivityHost) {
            moduleHost = (ActivityHost) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // Cleared on detach so the fragment holds no reference to an activity it has left.
        moduleHost = null;
        super.onDetach();
    }

}
