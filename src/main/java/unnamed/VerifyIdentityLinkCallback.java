/*
 * Opens a link URL returned by a request from the identity verification screen. A URL containing
 * ".pdf", ignoring case, replaces the main content with an in-app PDF viewer and adds a back stack
 * entry. Any other URL goes to an external app through a view intent. Errors are ignored.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentTransaction;

import au.com.brasazo.R;
import au.com.brasazo.ui.providers.fragments.ProviderVerifyIdentityFragment;
import au.com.brasazo.ui.web.WebPDFFragment;

public final class VerifyIdentityLinkCallback implements ValueCallback {
    final ProviderVerifyIdentityFragment fragment;
    
    public VerifyIdentityLinkCallback(final ProviderVerifyIdentityFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public final void onResponse(final Object response) {
        final String url = (String) response;
        // PDF links open in the in-app viewer, anything else in an external app
        if (url.toLowerCase().contains(".pdf")) {
            final WebPDFFragment webFragment = WebPDFFragment.newInstance(url);
            final FragmentTransaction ft = this.fragment.getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.frag_content_master, webFragment, "PDF Viewer");
            // The back stack entry lets Back leave the viewer and restore the earlier content.
            ft.addToBackStack("PDF Viewer");
            ft.commit();
            return;
        }
        final Intent i = new Intent("android.intent.action.VIEW", Uri.parse(url));
        this.fragment.startActivity(i);
    }
    
    @Override
    public final void onError(final int line, final String sourceID, final String message) {
    }
}
