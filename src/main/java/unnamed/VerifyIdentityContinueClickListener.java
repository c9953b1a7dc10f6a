/*
 * Continue handler for identity verification: it records the screen's tracking click, then asks
 * the fragment to submit the service connection request, so tracking always comes first.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.providers.fragments.ProviderVerifyIdentityFragment;

public final class VerifyIdentityContinueClickListener implements View.OnClickListener {
    final ProviderVerifyIdentityFragment fragment;
    
    public VerifyIdentityContinueClickListener(final ProviderVerifyIdentityFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override // android.view.View$OnClickListener
    public final void onClick(final View v) {
        this.fragment.trackOmnitureClick();
        this.fragment.submitServiceConnectionRequest();
    }
}
