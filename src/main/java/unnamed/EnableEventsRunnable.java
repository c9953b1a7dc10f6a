/*
 * Sets NotificationsFragment.enableEvents back to true when run, so the switch and spinner
 * listeners act on user changes again.
 */
package unnamed;

import au.com.brasazo.ui.settings.fragments.NotificationsFragment;

public final class EnableEventsRunnable implements Runnable {
	final NotificationsFragment fragment;

	public EnableEventsRunnable(NotificationsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.enableEvents = true;
	}
}
