/*
 * Button listener for the disclaimer dialog; it keeps a reference to the click listener that
 * created it, and its button handler has an empty body.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

final class RewardsDisclaimerDialogListener implements ButtonDialogClickListener {
    RewardsDisclaimerDialogListener(RewardsDisclaimerClickListener rewardsDisclaimerClickListener) {
        this.owner = rewardsDisclaimerClickListener;
    }

    @Override
    public final void onButtonDialogClick(Dialog dialog, String tag, int buttonId, Bundle bundle) {
    }

    private final RewardsDisclaimerClickListener owner;
}
