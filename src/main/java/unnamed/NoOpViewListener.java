package unnamed;

import android.support.v4.app.Fragment;

/**
 * Every navigation, dialog and toast request is dropped, so nothing is ever shown or hidden.
 */
public class NoOpViewListener implements UiNavigator {

    @Override
    public final void showFragment(Fragment fragment) {
        // no op
    }

    @Override
    public final void showMessageWithTitle(String title, String message, String referenceId) {

    }

    @Override
    public final void showDialog(String title, String message, String positiveLabel, String negativeLabel) {

    }
    @Override
    public final void showMessage(String title, String message) {
    }

    @Override
    public final void hideDialog() {

    }

    @Override
    public final void showToast(String title, String message) {

    }

}
