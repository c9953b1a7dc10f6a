/*
 * Click handler on a ProviderDetailsFragment that logs the link tap under the label's text and
 * opens the link stored in the clicked view's tag with a VIEW intent.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import au.com.brasazo.models.Brand;
import au.com.brasazo.ui.providers.ProviderDetailsFragment;

public final class ExternalLinkClickListener implements View.OnClickListener {
    final ProviderDetailsFragment fragment;
    final TextView label;

    public ExternalLinkClickListener(ProviderDetailsFragment fragment, TextView label) {
        this.fragment = fragment;
        this.label = label;
    }

    @Override
    public final void onClick(View v) {
        // "Other" is used when no label view was given or its text is null; a label reading
        // "Website" instead logs "Clicked On External Link (Website)".
        String string = "Other";
        if (this.label != null && this.label.getText() != null) {
            string = this.label.getText().toString();
        }
        this.fragment.ga.trackEvent("UX", "Provider Summary", "Clicked On External Link (" + string + ")");
        // The same label text goes to both tracking calls, so the two analytics records always
        // agree.
        this.fragment.trackLinkClick(string);

        Intent intent = new Intent("android.intent.action.VIEW");
        // The clicked view's tag must be a Brand.BrandUrl, and its urlId is the link.
        intent.setData(Uri.parse(((Brand.BrandUrl)v.getTag()).urlId));
        intent.addFlags(268435456);
        this.fragment.appContext.startActivity(intent);
    }
}
