/*
 * Completion handler for PIN setup step 4. A result dismisses step 4's dialog, if there is one,
 * and shows step 5 with an empty bundle. onDone instead shows an error alert asking the user to
 * try again.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import au.com.brasazo.ui.pin.SetupPinFragmentStep4;
import au.com.brasazo.ui.pin.SetupPinFragmentStep5;

public final class SetupPinStep4Callback implements CompletionCallback {
    final SetupPinFragmentStep4 step;

    public SetupPinStep4Callback(SetupPinFragmentStep4 step) {
        this.step = step;
    }

    @Override
    public final void onResult(Object t) {
        // getDialog can return null here, in which case the dismiss is skipped rather than
        // throwing.
        if (this.step.getDialog() != null)
            this.step.getDialog().dismiss();
        SetupPinFragmentStep5 step5 = SetupPinFragmentStep5.newInstance(new Bundle());

        FragmentManager fragmentManager = this.step.getFragmentManager();
        // Fall back to the activity's manager when the fragment is detached
        if (fragmentManager == null && this.step.getActivity() != null)
            fragmentManager = this.step.getActivity().getSupportFragmentManager();
        // If neither the fragment nor its activity provides a manager, step 5 is not shown and the
        // flow stops without any message.
        if (fragmentManager == null)
            return;
        step5.show(fragmentManager, "SetupPin");
    }

    @Override
    public final void onDone() {
        DialogUtils.showAlertDialog(this.step.getActivity(), "Error", "Unable to set up PIN: Please try again.");
    }
}
