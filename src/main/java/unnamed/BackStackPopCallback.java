/*
 * Completion callback that pops the support fragment back stack down through the entry named
 * Details, once a fragment activity is available.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

final class BackStackPopCallback implements CompletionListener {

    final TabletUIController controller;

    BackStackPopCallback(TabletUIController uiController) {
        this.controller = uiController;
    }

    @Override
    public final void onComplete() {
        FragmentActivity fragmentActivity = controller.getFragmentActivity();
        if (fragmentActivity != null) {
            FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
            // INCLUSIVE also removes the Details entry, not just the entries above it;
            // popBackStackImmediate does the pop before returning instead of scheduling it.
            fragmentManager.popBackStackImmediate("Details",  FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

}
