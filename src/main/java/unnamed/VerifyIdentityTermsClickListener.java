/*
 * Terms link handler for identity verification: a click only calls the fragment's openTCLink, and
 * the clicked view is not used.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.providers.fragments.ProviderVerifyIdentityFragment;

public final class VerifyIdentityTermsClickListener implements View.OnClickListener {
    final ProviderVerifyIdentityFragment fragment;
    
    public VerifyIdentityTermsClickListener(final ProviderVerifyIdentityFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override // android.view.View$OnClickListener
    public final void onClick(final View v) {
        this.fragment.openTCLink();
    }
}
