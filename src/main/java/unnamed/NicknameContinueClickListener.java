/*
 * On click, records the nickname screen's tracking event and then calls the fragment's
 * finishClick, so tracking always runs before it.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.providers.fragments.ProviderConnectionNicknameFragment;

public final class NicknameContinueClickListener implements View.OnClickListener {
    final ProviderConnectionNicknameFragment fragment;
    
    public NicknameContinueClickListener(final ProviderConnectionNicknameFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override // android.view.View$OnClickListener
    public final void onClick(final View v) {
        this.fragment.trackOmnitureClick();
        this.fragment.finishClick();
    }
}
