/*
 * Click handler that sets the clicked view's visibility to 8 and replaces descriptionView's text
 * with mBrand's full description, trimmed of leading and trailing whitespace; mBrand must already
 * be set, as BrandInfoResponseCallback does.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.providers.ProviderDetailsFragment;

public final class ShowFullDescriptionClickListener implements View.OnClickListener {
    final ProviderDetailsFragment fragment;

    public ShowFullDescriptionClickListener(ProviderDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        v.setVisibility(8);
        this.fragment.descriptionView.setText(this.fragment.mBrand.description.trim());
    }
}
