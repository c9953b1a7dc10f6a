/*
 * Click handler that forwards the "No" choice to the PIN setup choice fragment. The view argument
 * is unused.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.pin.SetupPinChoiceFragment;

public final class SetupPinNoListener implements View.OnClickListener {
    final SetupPinChoiceFragment fragment;

    public SetupPinNoListener(SetupPinChoiceFragment setupPinChoiceFragment) {
        this.fragment = setupPinChoiceFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.noButtonClick();
    }
}
