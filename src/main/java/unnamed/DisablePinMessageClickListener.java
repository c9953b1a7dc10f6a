/*
 * Dialog button handler for SetupPinFragmentStep5. It stores the "DisablePinMessage" flag as true
 * in the step's config, asks the data sync manager to invalidate its data, then dismisses the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

import au.com.brasazo.ui.pin.SetupPinFragmentStep5;

public final class DisablePinMessageClickListener implements DialogInterface.OnClickListener {
    final SetupPinFragmentStep5 step;

    public DisablePinMessageClickListener(SetupPinFragmentStep5 step) {
        this.step = step;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.step.config.putFlag("DisablePinMessage", true);
        this.step.dataSyncManager.invalidateData();
        dialog.dismiss();
    }
}
