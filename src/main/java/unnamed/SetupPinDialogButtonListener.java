/*
 * Button-dialog handler that opens a fresh PIN setup step-one dialog through the given fragment
 * manager, tagged "SetupPin". It ignores the clicked dialog, tag, button and bundle, and carries
 * over only the current fragment's mode.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import au.com.brasazo.ui.pin.SetupPinFragmentStep1;

public final class SetupPinDialogButtonListener implements ButtonDialogClickListener {
    final SetupPinFragmentStep1 fragment;
    final FragmentManager fragmentManager;

    public SetupPinDialogButtonListener(SetupPinFragmentStep1 setupPinFragmentStep1, FragmentManager fragmentManager) {
        this.fragment = setupPinFragmentStep1;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void onButtonDialogClick(Dialog dialog, String tag, int which, Bundle bundle) {
        SetupPinFragmentStep1 fragment = this.fragment;
        FragmentManager fragmentManager = this.fragmentManager;
        Bundle arguments = new Bundle();
        // Falls back to setup mode when no mode was given
        if (!StringUtils.isEmpty(fragment.mode)) {
            arguments.putString("Mode", fragment.mode);
        } else {
            arguments.putString("Mode", "Setup");
        }
        // The new instance gets arguments built here rather than copied from the current fragment,
        // so only "Mode" reaches it.
        SetupPinFragmentStep1.newInstance(arguments).show(fragmentManager, "SetupPin");
    }
}
