/*
 * Shows the card nickname field (0) only while the checkbox is checked and the new-card frame is
 * visible. In every other case it sets the field to gone (8), and the frame's visibility is read
 * at the moment the checkbox changes.
 */
package unnamed;

import android.widget.CompoundButton;

import au.com.brasazo.ui.bill.CreditCardPaymentMethodFragment;

public final class NicknameVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final CreditCardPaymentMethodFragment fragment;

    public NicknameVisibilityListener(CreditCardPaymentMethodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton checkBox, boolean checked) {
        this.fragment.cardNicknameEditText.setVisibility((this.fragment.newCardFrame.getVisibility() != 0 || !checked) ? 8 : 0);
    }
}
