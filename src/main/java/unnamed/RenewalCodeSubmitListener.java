/*
 * Submits the two-part renewal code when both fields hold text, joined with a hyphen and
 * upper-cased. If either field is empty, the click does nothing.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.providers.fragments.PobrFragment;

public final class RenewalCodeSubmitListener implements View.OnClickListener {
    final PobrFragment fragment;

    public RenewalCodeSubmitListener(final PobrFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View$OnClickListener
    public final void onClick(final View v) {
        // For example, "ab12" and "cd" become "ab12-cd", which is submitted as "AB12-CD".
        final String code = String.format("%s-%s", this.fragment.renewalCodeFirstEditText.getText().toString(), this.fragment.renewalCodeLastEditText.getText().toString());
        if (!StringUtils.isEmpty(this.fragment.renewalCodeFirstEditText.getText().toString()) && !StringUtils.isEmpty(this.fragment.renewalCodeLastEditText.getText().toString())) {
            this.fragment.submitRenewalCode(code.toUpperCase());
        }
    }
}
