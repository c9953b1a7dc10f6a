/*
 * Click handler on a ProviderDetailsFragment that restarts the provider load by calling
 * loadProvider on each click, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.providers.ProviderDetailsFragment;

public final class ReloadProviderClickListener implements View.OnClickListener {
    final ProviderDetailsFragment fragment;

    public ReloadProviderClickListener(ProviderDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.loadProvider();
    }
}
