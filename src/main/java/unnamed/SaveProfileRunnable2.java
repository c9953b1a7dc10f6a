/*
 * Wraps the save-user-profile fragment's doSaveChanges in a Runnable so the save can be posted or
 * scheduled.
 */
package unnamed;

import au.com.brasazo.ui.settings.fragments.SaveUserProfileFragment;

public final class SaveProfileRunnable2 implements Runnable {
    public SaveProfileRunnable2(SaveUserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.doSaveChanges();
    }

    private final SaveUserProfileFragment fragment;
}
