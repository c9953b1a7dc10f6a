/*
 * Button listener for the CVV help dialog whose handler ignores every button, so a press has no
 * effect beyond what the dialog itself does.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

final class CvvHelpDialogListener implements ButtonDialogClickListener {

    CvvHelpDialogListener(CvvHelpClickListener parent) {
        this.parent = parent;
    }

    public final void onButtonDialogClick(Dialog dialog, String tag, int which, Bundle args) {
    }

    final CvvHelpClickListener parent;
}
