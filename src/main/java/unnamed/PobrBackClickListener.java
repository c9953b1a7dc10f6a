/*
 * Back handler for the Pobr screen: it first hides the soft keyboard for the clicked view, then
 * pops the top entry of the fragment manager's back stack.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.providers.fragments.PobrFragment;

public final class PobrBackClickListener implements View.OnClickListener {
    final PobrFragment fragment;

    public PobrBackClickListener(final PobrFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override // android.view.View$OnClickListener
    public final void onClick(final View v) {
        DialogUtils.hideKeyboard(this.fragment.getActivity(), v);
        this.fragment.getFragmentManager().popBackStack();
    }
}
