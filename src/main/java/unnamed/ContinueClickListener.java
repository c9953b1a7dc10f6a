/*
 * On click, builds a continue progress dialog from the fragment's brand id, brand product id and
 * the product's terms-required flag. It stores the dialog on the fragment, registers the fragment
 * as the dialog's listener and shows it through the activity's support fragment manager.
 */
package unnamed;

import android.view.View;
import android.support.v4.app.FragmentManager;

import au.com.brasazo.ui.providers.fragments.ProviderOutOfChannelDescFragment;
import au.com.brasazo.ui.providers.fragments.ProviderOutOfChannelDescFragment.ContinueProgressDialog;

public final class ContinueClickListener implements View.OnClickListener {
    final ProviderOutOfChannelDescFragment fragment;
    
    public ContinueClickListener(ProviderOutOfChannelDescFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override // android.view.View$OnClickListener
    public final void onClick(final View v) {
        final FragmentManager fm = this.fragment.getActivity().getSupportFragmentManager();
        // brandProduct must already be loaded when the button is clicked.
        this.fragment.continueProgressDialog = ContinueProgressDialog.newInstance(this.fragment.brandId, this.fragment.brandProductId, this.fragment.brandProduct.termsRequired);
        this.fragment.continueProgressDialog.setListener(this.fragment);
        this.fragment.continueProgressDialog.show(fm, ContinueProgressDialog.TAG);
    }
}
