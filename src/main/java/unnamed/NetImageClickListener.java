/*
 * Click handler on a ProviderDetailsFragment that opens the URL stored as a NetImageView's tag
 * with a VIEW intent; clicks on other view types, or on images with no tag, do nothing.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import au.com.brasazo.ui.providers.ProviderDetailsFragment;
import au.com.brasazo.ui.views.NetImageView;

public final class NetImageClickListener implements View.OnClickListener {
    final ProviderDetailsFragment fragment;

    public NetImageClickListener(ProviderDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (v instanceof NetImageView) {
            NetImageView netImageView = (NetImageView)v;
            if (netImageView.getTag() != null) {
                this.fragment.ga.trackEvent("UX", "Provider Summary", "Clicked On Image Link (Open external)");

                Intent intent = new Intent("android.intent.action.VIEW");
                // The tag is cast to String, so it must hold the link text itself; a tag of any
                // other type throws ClassCastException here, which nothing in this method catches.
                intent.setData(Uri.parse((String)netImageView.getTag()));
                intent.addFlags(268435456);
                this.fragment.appContext.startActivity(intent);
            }
        }
    }
}
