/*
 * Receives button clicks from the CVV help dialog and keeps a reference to the click listener that
 * opened it, but takes no action on any button.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

final class CardPaymentCvvHelpDialogListener implements ButtonDialogClickListener {
    final CardPaymentCvvHelpClickListener owner;

    CardPaymentCvvHelpDialogListener(CardPaymentCvvHelpClickListener cvvHelpClickListener) {
        this.owner = cvvHelpClickListener;
    }

    @Override
    public final void onButtonDialogClick(Dialog dialog, String tag, int buttonId, Bundle bundle) {
    }
}
