/*
 * Click handler that starts a disconnection by calling the fragment's submitDisconnectionRequest;
 * it uses nothing from the clicked view.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.providers.fragments.ProviderDisconnectFragment;

public final class DisconnectClickListener implements View.OnClickListener {
    final ProviderDisconnectFragment fragment;
    
    public DisconnectClickListener(final ProviderDisconnectFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override // android.view.View$OnClickListener
    public final void onClick(final View v) {
        this.fragment.submitDisconnectionRequest();
    }
}
