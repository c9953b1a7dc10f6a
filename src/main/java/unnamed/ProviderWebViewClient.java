/*
 * Drives the out-of-channel web page. It keeps the fragment's URL and loading indicator in step
 * with page loads and catches navigation to the app's own scheme. A finished page hides the
 * loading indicator only if no URL was intercepted since the last page start. Ordinary URLs are
 * loaded again in the fragment's web view, while an app-scheme URL invalidates synchronised data
 * and returns to ProviderDetails.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import au.com.brasazo.ui.providers.fragments.ProviderOutOfChannelWebFragment;

public final class ProviderWebViewClient extends WebViewClient {
    final ProviderOutOfChannelWebFragment fragment;
    // 1 once a page has started loading, 2 after a URL load was intercepted
    private int pageState;
    
    public ProviderWebViewClient(final ProviderOutOfChannelWebFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override // android.webkit.WebViewClient
    public final void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
        super.onReceivedSslError(view, handler, error);
    }
    
    @Override // android.webkit.WebViewClient
    public final void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
        this.fragment.config.getDomain();
        // The error is reported against the fragment's web view instead of the view passed in.
        super.onReceivedError(this.fragment.webView, errorCode, description, failingUrl);
    }
    
    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        this.fragment.config.getDomain();
        this.pageState = 2;
        // The app's own scheme ends the web flow and returns to the provider details
        if (url.startsWith("apdm://")) {
            if (this.fragment.getActivity() != null) {
                this.fragment.dataSynchronisationManager.invalidateData();
                // With flag 0, entries above the one named ProviderDetails are popped and that
                // entry stays on top.
                this.fragment.getActivity().getSupportFragmentManager().popBackStack("ProviderDetails", 0);
                return true;
            }
        }
        else {
            this.fragment.webView.loadUrl(url);
            this.fragment.setURL(this.fragment.url);
        }
        // Returning true in every branch stops the web view from loading the URL by itself;
        // non-app URLs are loaded explicitly above.
        return true;
    }
    
    @Override // android.webkit.WebViewClient
    public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.fragment.config.getDomain();
        this.pageState = 1;
        this.fragment.setURL(url);
        this.fragment.showLoading();
    }
    
    @Override // android.webkit.WebViewClient
    public final void onPageFinished(final WebView view, final String url) {
        this.fragment.config.getDomain();
        if (this.pageState == 1) {
            this.fragment.hideLoading();
        }
    }
}
