/*
 * Saves a notification switch change. The toggled button's tag holds its NotificationTypes, and
 * the new checked state is sent as that type's EMAIL channel setting. NotificationUpdateCallback
 * reports the result.
 */
package unnamed;

import android.widget.CompoundButton;

import au.com.brasazo.models.NotificationTypes;
import au.com.brasazo.ui.settings.fragments.NotificationsFragment;

public final class NotificationCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final NotificationsFragment fragment;

	public NotificationCheckedListener(NotificationsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Prevent the control from firing events while it has been populated programmatically (loading state from API).
		if (fragment.enableEvents) {
			NotificationTypes notificationType = (NotificationTypes) buttonView.getTag();

			// A button without a NotificationTypes tag produces no request.
			if (notificationType != null) {
				// Only the EMAIL channel is written, whatever other channels the type has.
				fragment.notificationsAPIClient.updateNotificationSetting(fragment, notificationType.notificationTypeId, notificationType.getChannel("EMAIL").id, isChecked, new NotificationUpdateCallback(this));
			}
		}
	}
}
