/*
 * Click handler that forwards the "remind later" choice to the PIN setup choice fragment. The view
 * argument is unused.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.pin.SetupPinChoiceFragment;

public final class SetupPinRemindLaterListener implements View.OnClickListener {
    final SetupPinChoiceFragment fragment;

    public SetupPinRemindLaterListener(SetupPinChoiceFragment setupPinChoiceFragment) {
        this.fragment = setupPinChoiceFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.remindLaterButtonClick();
    }
}
