/*
 * Click handler that starts setup in the PIN setup choice fragment. The view argument is unused.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.pin.SetupPinChoiceFragment;

public final class SetupPinStartListener implements View.OnClickListener {
    final SetupPinChoiceFragment fragment;

    public SetupPinStartListener(SetupPinChoiceFragment setupPinChoiceFragment) {
        this.fragment = setupPinChoiceFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.startSetup();
    }
}
