/*
 * Runnable that calls SaveUserProfileFragment.doSaveChanges, so the save can be handed off and run
 * later.
 */
package unnamed;

import au.com.brasazo.ui.settings.fragments.SaveUserProfileFragment;

public final class SaveProfileRunnable implements Runnable {
	final SaveUserProfileFragment fragment;

	public SaveProfileRunnable(SaveUserProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.doSaveChanges();
	}
}
