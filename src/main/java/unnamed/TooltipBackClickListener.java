/*
 * Back handler for the tooltip screen: a click pops the top entry from the back stack held by the
 * hosting activity's support fragment manager.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.providers.fragments.ProviderTooltipFragment;

public final class TooltipBackClickListener implements View.OnClickListener {
    final ProviderTooltipFragment fragment;
    
    public TooltipBackClickListener(final ProviderTooltipFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override // android.view.View$OnClickListener
    public final void onClick(final View v) {
        this.fragment.getActivity().getSupportFragmentManager().popBackStack();
    }
}
