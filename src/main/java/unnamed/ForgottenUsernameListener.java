/*
 * Click handler that forwards a tap to the forgotten-username flow of the PIN setup step-one
 * fragment. The view argument is unused.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.pin.SetupPinFragmentStep1;

public final class ForgottenUsernameListener implements View.OnClickListener {
    final SetupPinFragmentStep1 fragment;

    public ForgottenUsernameListener(SetupPinFragmentStep1 setupPinFragmentStep1) {
        this.fragment = setupPinFragmentStep1;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.onForgottenUsername();
    }
}
