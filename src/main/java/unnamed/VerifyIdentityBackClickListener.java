/*
 * Back handler for the identity verification screen: a click pops the top entry from the back
 * stack of the fragment manager that holds the fragment.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.providers.fragments.ProviderVerifyIdentityFragment;

public final class VerifyIdentityBackClickListener implements View.OnClickListener {
    final ProviderVerifyIdentityFragment fragment;
    
    public VerifyIdentityBackClickListener(final ProviderVerifyIdentityFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override // android.view.View$OnClickListener
    public final void onClick(final View v) {
        this.fragment.getFragmentManager().popBackStack();
    }
}
