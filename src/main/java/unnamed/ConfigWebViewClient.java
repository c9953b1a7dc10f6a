/*
 * WebView client that keeps every navigation inside the same WebView and reports page loads on the
 * message bus. onPageStarted records state 1 and posts a start event, and shouldOverrideUrlLoading
 * records state 2. onPageFinished posts a finish event only while the state is still 1. The
 * injected config and bus are filled in by the constructor, so an instance must be built through
 * it with a context.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.inject.Inject;

import roboguice.RoboGuice;

public final class ConfigWebViewClient extends WebViewClient {
    // 1 = page load started, 2 = navigation overridden
    private int pageState = 0;
    @Inject
    ConfigStore config;
    @Inject
    MessageBus messageBus;

    public ConfigWebViewClient(final Context context) {
        RoboGuice.getInjector(context).injectMembersWithoutViews(this);
    }

    @Override
    public final void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, final SslError sslError) {
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    @Override
    public final void onReceivedError(final WebView webView, final int n, final String s, final String s2) {
        config.getDomain();
        super.onReceivedError(webView, n, s, s2);
    }

    /**
     * Loading the URL here and returning true opens the link in this WebView instead of through
     * the default handling.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(final WebView webView, final String s) {
        config.getDomain();
        pageState = 2;
        webView.loadUrl(s);
        return true;
    }

    @Override
    public final void onPageStarted(final WebView webView, final String s, final Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        config.getDomain();
        pageState = 1;
        messageBus.post(new WebViewPageStartedEvent());
    }

    @Override
    public final void onPageFinished(final WebView webView, final String s) {
        config.getDomain();
        if (pageState == 1) {
            messageBus.post(new WebViewPageFinishedEvent());
        }
    }
}
