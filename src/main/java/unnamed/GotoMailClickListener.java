/*
 * Click handler that forwards every click to gotoMailSection on the ProviderDetailsFragment it was
 * built with, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.providers.ProviderDetailsFragment;

public final class GotoMailClickListener implements View.OnClickListener {
    final ProviderDetailsFragment fragment;

    public GotoMailClickListener(ProviderDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.gotoMailSection();
    }
}
