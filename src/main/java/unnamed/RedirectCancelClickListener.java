/*
 * Cancel handler for the redirect instruction screen: it records a "cancel" tracking click, then
 * pops the top entry from the activity's support fragment manager back stack.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.providers.fragments.ProviderRedirectInstructionFragment;

public final class RedirectCancelClickListener implements View.OnClickListener {
    final ProviderRedirectInstructionFragment fragment;
    
    public RedirectCancelClickListener(final ProviderRedirectInstructionFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override // android.view.View$OnClickListener
    public final void onClick(final View v) {
        this.fragment.trackOmnitureClick("cancel");
        this.fragment.getActivity().getSupportFragmentManager().popBackStack();
    }
}
