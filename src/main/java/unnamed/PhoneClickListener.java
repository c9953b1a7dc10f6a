/*
 * Click handler on a ProviderDetailsFragment that logs the phone tap and opens the dialer with a
 * DIAL intent for the number held in the clicked view's tag.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import au.com.brasazo.ui.providers.ProviderDetailsFragment;

public final class PhoneClickListener implements View.OnClickListener {
    final ProviderDetailsFragment fragment;

    public PhoneClickListener(ProviderDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        try {
            this.fragment.ga.trackEvent("UX", "Provider Summary", "Clicked On Phone Number");
            this.fragment.trackLinkClick("Phone");
            // DIAL only fills the number into a dialer app, so the user still places the call
            // there.
            Intent dialIntent = new Intent("android.intent.action.DIAL");
            dialIntent.setData(Uri.parse("tel:" + v.getTag()));
            dialIntent.addFlags(268435456);
            this.fragment.appContext.startActivity(dialIntent);
        } catch (Exception e) {
            // Any exception while tracking or starting the activity is caught and turned into an
            // alert asking the user to call manually.
            DialogUtils.showAlert(this.fragment.getActivity(), "Error", "Unable to place requested call.\r\n\r\nPlease place the call manually.");
        }
    }
}
