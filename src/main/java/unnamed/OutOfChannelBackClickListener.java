/*
 * Back handler for the out-of-channel description screen: a click pops the top entry from the back
 * stack of the fragment manager that holds the fragment.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.providers.fragments.ProviderOutOfChannelDescFragment;

public final class OutOfChannelBackClickListener implements View.OnClickListener {
    final ProviderOutOfChannelDescFragment fragment;
    
    public OutOfChannelBackClickListener(final ProviderOutOfChannelDescFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override // android.view.View$OnClickListener
    public final void onClick(final View v) {
        this.fragment.getFragmentManager().popBackStack();
    }
}
