package unnamed;

import android.support.v4.app.Fragment;

public interface UiNavigator {
    void hideDialog();

    /**
     * Dialog with a title, message and two button labels. It pairs with hideDialog.
     */
    void showDialog(String title, String message, String confirmLabel, String cancelLabel);

    void showFragment(Fragment fragment);

    void showMessage(String title, String message);

    void showMessageWithTitle(String title, String message, String buttonLabel);

    void showToast(String title, String message);
}
