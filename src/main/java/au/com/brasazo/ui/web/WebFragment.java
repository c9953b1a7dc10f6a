/*
 * Displays web content in a WebView in one of three ways: loading a URL directly, rendering a
 * supplied body, or fetching the body through ApiClient for authenticated requests and rendering
 * the response in onSuccess. Parameters arrive in the arguments bundle and are read in onCreate,
 * before onCreateView uses them. The fragment subscribes to the MessageBus and reacts to
 * page-started and page-finished events by toggling a loading frame. It can also stop loading, or
 * ask the user to confirm cancelling. A back press first walks the web view's own history.
 */
package au.com.brasazo.ui.web;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import au.com.brasazo.R;

import com.google.inject.Inject;

import java.util.HashMap;
import java.util.Map;

import roboguice.fragment.RoboFragment;

import unnamed.ApiClient;
import unnamed.BundleValues;
import unnamed.ConfigStore;
import unnamed.ConfigWebViewClient;
import unnamed.DialogUtils;
import unnamed.MessageBus;
import unnamed.ActivityHost;
import unnamed.SuccessCallback;
import unnamed.StopWebViewLoadingEvent;
import unnamed.StringUtils;
import unnamed.Subscribe2;
import unnamed.UserCancelWebViewEvent;
import unnamed.WebDialogClickListener;
import unnamed.WebFragmentBackAction;
import unnamed.WebViewPageFinishedEvent;
import unnamed.WebViewPageStartedEvent;
import unnamed.WebViewResult;

public class WebFragment extends RoboFragment implements SuccessCallback {
    public static final String TAG = "WebFragment";
    private static final String DIALOG_TAG = "Web View Cancel Dialog";
    public static final String RELOAD_CONTENT_ON_RECREATION = "reload-on-recreate";

    /**
     * New web fragment
     */
    public static WebFragment newInstance(Bundle args, WebViewClient webViewClient) {
        WebFragment fragment = newInstance(args);
        // The client is set on the instance rather than in the arguments, so it is not restored
        // when the system recreates the fragment; onCreateView then falls back to
        // ConfigWebViewClient.
        fragment.webViewClient = webViewClient;
        return fragment;
    }

    /**
     * New web fragment
     */
    public static WebFragment newInstance(Bundle args) {
        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public WebView webView;
    public String url;
    protected String httpmethod;
    protected String httpBody;
    protected boolean isAuthenticated;
    protected String acceptMimeType;
    protected String mimeType = "text/html";

    private View loadingFrame;
    @Inject
    MessageBus messageBus;
    private ActivityHost moduleHost;
    @Inject Application appContext;
    private boolean reloadOnRecreation;
    public String previousBackStackStatus;

    @Inject ApiClient apiClient;
    @Inject ConfigStore config;
    private String windowTitle;

    private WebViewClient webViewClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Register with the message bus
        if (messageBus != null)
            messageBus.register(this);

        // Hide navigation tabs
        getActivity().getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        BundleValues values = new BundleValues(savedInstanceState, getArguments());

        url = values.getString("url");
        httpmethod = values.getString("method");
        isAuthenticated = values.getBoolean("isAuthenticated");
        httpBody = values.getString("body");
        acceptMimeType = values.getString("accept");
        windowTitle = values.getString("windowTitle");

        // When the argument is absent this defaults to true, so a recreated fragment restores the
        // web view's saved history instead of re-rendering the body.
        reloadOnRecreation = values.lookup(BundleValues.booleanReader(RELOAD_CONTENT_ON_RECREATION)).or(true);

        previousBackStackStatus = values.getString("BACK_STACK_STATE");
    }

    public void setURL(String url) {
        this.url = url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_web_pdf, null);

        webView = (WebView) v.findViewById(R.id.web_view);
        loadingFrame = v.findViewById(R.id.loading_frame);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setAllowContentAccess(true);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setGeolocationEnabled(true);
        // A client passed to newInstance takes precedence; without one, a ConfigWebViewClient
        // built on the application context is used.
        webView.setWebViewClient(webViewClient != null ? webViewClient : new ConfigWebViewClient(appContext));
        webView.getSettings().setDomStorageEnabled(true);

        // Only a first start loads anything. An authenticated request goes through the API. A url
        // with no body is loaded directly. A url with a body renders the body with the url as its
        // base. A body alone renders with no base. Neither loads nothing.
        if (savedInstanceState == null) { // only load when we are starting up first time
            if (isAuthenticated) {
                beginAPIRequest();
            } else {
                if (!StringUtils.isEmpty(url) && StringUtils.isEmpty(httpBody)) {
                    webView.loadUrl(url);
                } else {
                    if (!StringUtils.isEmpty(url) && !StringUtils.isEmpty(httpBody)) {
                        webView.loadDataWithBaseURL(url, httpBody, mimeType, "UTF-8", "");
                    } else {
                        if (!StringUtils.isEmpty(httpBody)) {
                            webView.loadDataWithBaseURL(null, httpBody, mimeType, "UTF-8", null);
                        }
                    }
                }
            }
        } else {
            // On recreation with reloadOnRecreation false, the body is re-rendered with a null
            // base, even if it was first shown with the url as its base.
            if (reloadOnRecreation) {
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadDataWithBaseURL(null, httpBody, mimeType, "UTF-8", null);
            }
        }

        return v;
    }

    /**
     * The Accept header is sent only when a type was given. httpmethod must be non-null, since
     * equalsIgnoreCase is called on it. Only "get" and "post", in any case, send a request; any
     * other value sends nothing. Each request passes this fragment as its tag, which lets
     * onDestroyView cancel it.
     */
    private void beginAPIRequest() {
        Map<String, String> headers = new HashMap<>();
        if (!StringUtils.isEmpty(acceptMimeType)) {
            headers.put("Accept", acceptMimeType);
        }

        if (httpmethod.equalsIgnoreCase("get")) {
            apiClient.executeGetWithParams(this, config.getApiUrl(), url, headers, this);
        } else if (httpmethod.equalsIgnoreCase("post")) {
            apiClient.executePostWithParams(this, config.getApiUrl(), url, headers, httpBody, this);
        }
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

    public void showLoading() {
        loadingFrame.setVisibility(View.VISIBLE);
        // The web view is made INVISIBLE rather than GONE, so it keeps its place in the layout
        // while the frame is shown.
        webView.setVisibility(View.INVISIBLE);
    }

    public void hideLoading() {
        loadingFrame.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only url and body are written here. saveState adds the web view's history, which
        // onCreateView restores when reloadOnRecreation is true.
        if (url != null) {
            outState.putString("url", url);
        }

        if (httpBody != null) {
            outState.putString("body", httpBody);
        }

        if (webView != null) {
            webView.saveState(outState);
        }
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        if (canGoBack()) {
            webView.goBack();
        }
    }

    /**
     * Returns true when the press was used to go back in the web view's history; false leaves the
     * press to the caller.
     */
    public boolean onBackPressed() {
        if (canGoBack()) {
            goBack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only authenticated fragments issue ApiClient requests, and they are tagged with this
        // fragment, so requests under this tag are cancelled when the view is torn down.
        if (isAuthenticated) {
            apiClient.cancelAll(this);
        }
    }

    @Override
    public void onSuccess(int code, String reason, String body) {
        // The response is rendered with the request url as its base URL, so relative links in it
        // resolve against that url.
        webView.loadDataWithBaseURL(url, body, mimeType, "UTF-8", "");
    }

    @Override
    public void onError(int code, String reason, String body) {
        // On failure the reason is shown in an alert and the web view is left as it was.
        DialogUtils.showAlert(getActivity(), "Error", reason);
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

    /** The fragment is no longer visible. */
    @Override
    public void onPause() {
        super.onPause();

        if (messageBus != null)
            messageBus.unregister(this);
    }

    /**
     * The user is interacting with the fragment.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The title is set only when the host implements ActivityHost and a window title was
        // supplied.
        if (moduleHost != null && !StringUtils.isEmpty(windowTitle)) {
            moduleHost.setTitle(windowTitle);
        }

        if (messageBus != null)
            messageBus.register(this);
    }

    @Subscribe2
    public void onWebViewResult(WebViewResult result) {

    }

    /**
     * Shows the loading frame when a page starts loading.
     *
     * @param event
     */
    @Subscribe2
    public void onWebViewPageStartedEvent(WebViewPageStartedEvent event) {
        showLoading();
    }

    /**
     * Shows the web view when a page has finished loading.
     *
     * @param event
     */
    @Subscribe2
    public void onWebViewPageFinishedEvent(WebViewPageFinishedEvent event) {
        hideLoading();
    }

    /**
     * Stops loading the current page.
     *
     * @param event
     */
    @Subscribe2
    public void onStopWebViewLoadingEvent(StopWebViewLoadingEvent event) {
        webView.stopLoading();
    }

    /**
     * Asks the user to confirm cancelling the web view.
     *
     * @param event
     */
    @Subscribe2
    public void onUserCancelWebViewEvent(UserCancelWebViewEvent event) {
        // The user's answer is handled by WebDialogClickListener, which is given this fragment.
        DialogUtils.showConfirmDialog(getActivity().getSupportFragmentManager(), DIALOG_TAG,
                getActivity().getResources().getString(R.string.web_view_cancel_title),
                getActivity().getResources().getString(R.string.web_view_cancel_msg),
                16777216,
                new WebDialogClickListener(this));
    }

    public final void returnToPreviousView() {
        // Pane 1 is used when the detail pane is visible, otherwise pane 2. The activity must
        // implement ActivityHost and contain R.id.detail_pane.
        int pane = isHostedInDetail() ? 1 : 2;
        ((ActivityHost) getActivity()).getUIController().navigate(pane, true, new WebFragmentBackAction(this));
    }

    private boolean isHostedInDetail() {
        return getActivity().findViewById(R.id.detail_pane).getVisibility() == View.VISIBLE;
    }
}
