/*
 * Click handler on a ProviderDetailsFragment that logs the email tap and launches a SENDTO intent
 * addressed to the mailto address taken from the clicked view's tag.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import au.com.brasazo.ui.providers.ProviderDetailsFragment;

public final class EmailClickListener implements View.OnClickListener {
    final ProviderDetailsFragment fragment;

    public EmailClickListener(ProviderDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        try {
            this.fragment.ga.trackEvent("UX", "Provider Summary", "Clicked On Email Address");
            this.fragment.trackLinkClick("Email us");
            Intent intent = new Intent("android.intent.action.SENDTO");
            // The tag is joined to the scheme by string concatenation, so a null tag gives
            // "mailto:null".
            intent.setData(Uri.parse("mailto:" + v.getTag()));
            intent.addFlags(268435456);
            this.fragment.appContext.startActivity(intent);
        } catch (Exception exception) {
            // Any exception, such as having no app that handles SENDTO, is caught and shown as an
            // alert instead of escaping the click handler.
            DialogUtils.showAlert(this.fragment.getActivity(), "Error", "Unable to send email.\r\n\r\nEmail app not found.");
        }
    }
}
