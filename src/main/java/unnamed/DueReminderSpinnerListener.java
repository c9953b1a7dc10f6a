/*
 * Passes the due-reminder spinner's chosen text to
 * NotificationsFragment.updateDueReminderNotificationSettings when an item is selected. A null
 * selected item is ignored, and clearing the selection does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import au.com.brasazo.ui.settings.fragments.NotificationsFragment;

public final class DueReminderSpinnerListener implements AdapterView.OnItemSelectedListener {
	final NotificationsFragment fragment;

	public DueReminderSpinnerListener(NotificationsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		// Prevent the control from firing events while it has been populated programmatically (loading state from API).
		if (fragment.enableEvents) {
			// Reads the spinner's current selection rather than using the position argument.
			if (fragment.dueReminderSpinner.getSelectedItem() != null) {
				String item = (String) fragment.dueReminderSpinner.getSelectedItem();
				fragment.updateDueReminderNotificationSettings(item);
			}
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> adapterView) {}
}
