/*
 * Watches the security code field. The callbacks before and during an edit do nothing; after each
 * edit the fragment re-checks whether submission can be enabled, so the check runs on every
 * change, including deletions and pastes.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import au.com.brasazo.ui.mfa.MFAEnterSecurityCodeFragment;

public final class SmsTextWatcher implements TextWatcher {
    final MFAEnterSecurityCodeFragment fragment;

    public SmsTextWatcher(MFAEnterSecurityCodeFragment enterSecurityCodeFragment) {
        this.fragment = enterSecurityCodeFragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        fragment.enableSubmitIfReady();
    }

}
