package unnamed;

import android.app.Dialog;
import android.os.Bundle;

final class CvvHelpDialogListener2 implements ButtonDialogClickListener {
    final CvvHelpClickListener2 owner;

    CvvHelpDialogListener2(CvvHelpClickListener2 cvvHelpClickListener) {
        this.owner = cvvHelpClickListener;
    }

    /**
     * A button click in the CVV help dialog takes no further action.
     */
    @Override
    public final void onButtonDialogClick(Dialog dialog, String str, int i, Bundle bundle) {
    }
}
