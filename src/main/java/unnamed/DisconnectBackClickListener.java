/*
 * Back handler for the disconnect screen: a click pops the top entry from the back stack of the
 * fragment manager that holds the fragment.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.providers.fragments.ProviderDisconnectFragment;

public final class DisconnectBackClickListener implements View.OnClickListener {
    final ProviderDisconnectFragment fragment;
    
    public DisconnectBackClickListener(final ProviderDisconnectFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override // android.view.View$OnClickListener
    public final void onClick(final View v) {
        this.fragment.getFragmentManager().popBackStack();
    }
}
