/*
 * Continue handler for the redirect instruction screen: it records a "continue" tracking click and
 * then hands control to the fragment's onContinue.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.providers.fragments.ProviderRedirectInstructionFragment;

public final class RedirectContinueClickListener implements View.OnClickListener {
    final ProviderRedirectInstructionFragment fragment;
    
    public RedirectContinueClickListener(final ProviderRedirectInstructionFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override // android.view.View$OnClickListener
    public final void onClick(final View v) {
        this.fragment.trackOmnitureClick("continue");
        this.fragment.onContinue();
    }
}
