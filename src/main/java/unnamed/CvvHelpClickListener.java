/*
 * On a click of the CVV help control it records a UX event and opens a button dialog tagged
 * "DIALOG_WHERE_IS_THE_CVV", passing a CvvHelpDialogListener whose click handler does nothing.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.settings.fragments.AddCreditCardFragment;

public final class CvvHelpClickListener implements View.OnClickListener {

    public final void onClick(View view) {
        fragment.ga.trackEvent("UX", "Settings Screen", "Clicked CVV Help");
        DialogUtils.showButtonDialog(fragment.getFragmentManager(), "DIALOG_WHERE_IS_THE_CVV", 2130903059, true, fragment.appContext.getString(2131296612), 16777216, new CvvHelpDialogListener(this));
    }

    public CvvHelpClickListener(AddCreditCardFragment fragment) {
        this.fragment = fragment;
    }

    final AddCreditCardFragment fragment;
}
