/*
 * Handles Enter in the partial payment field. On key-up (action 1) of keyCode 66 (KEYCODE_ENTER),
 * it hides the keyboard, clears the field's focus and consumes the event. Any other key event is
 * passed on.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import au.com.brasazo.ui.bill.CreditCardPaymentMethodFragment;

public final class PartialPaymentKeyListener implements View.OnKeyListener {
    final CreditCardPaymentMethodFragment fragment;

    public PartialPaymentKeyListener(CreditCardPaymentMethodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != 1 || keyCode != 66) {
            return false;
        }
        DialogUtils.hideKeyboard(this.fragment.appContext, this.fragment.getView());
        this.fragment.partialPaymentEditText.clearFocus();
        return true;
    }
}
