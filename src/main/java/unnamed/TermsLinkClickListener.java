/*
 * Terms link handler for the Pobr screen: it hides the soft keyboard for the clicked view, then
 * asks the fragment to open the terms link.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.providers.fragments.PobrFragment;

public final class TermsLinkClickListener implements View.OnClickListener {
    final PobrFragment fragment;

    public TermsLinkClickListener(final PobrFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View$OnClickListener
    public final void onClick(final View v) {
        DialogUtils.hideKeyboard(this.fragment.getActivity(), v);
        this.fragment.openTCLink();
    }
}
