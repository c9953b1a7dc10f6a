/*
 * Button callback for the web screen's cancel dialog: the fragment's onCancelRequest runs only
 * when the reported resource id equals the single value checked here, and any other button does
 * nothing.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import au.com.brasazo.ui.providers.fragments.ProviderOutOfChannelWebFragment;

public final class WebCancelDialogClickListener implements ButtonDialogClickListener {
    final ProviderOutOfChannelWebFragment fragment;
    
    public WebCancelDialogClickListener(final ProviderOutOfChannelWebFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onButtonDialogClick(final Dialog dialog, final String tag, final int resourceId, final Bundle args) {
        if (resourceId == 16777216) {
            this.fragment.onCancelRequest();
        }
    }
}
