/*
 * First step of the NotificationsFragment loading chain. It stores each received type in
 * notificationTypeTable, keyed by name. It then fetches the consumer notification types through
 * NotificationTypesFallbackCallback, which goes on to load the profile.
 */
package unnamed;

import au.com.brasazo.models.NotificationTypes;
import au.com.brasazo.ui.settings.fragments.NotificationsFragment;

import java.net.HttpURLConnection;
import java.util.List;

public final class NotificationTypesCallback implements NotificationTypesListener {
	final NotificationsFragment fragment;

	public NotificationTypesCallback(NotificationsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onTypesReceived(List<NotificationTypes> response) {
		for (NotificationTypes notificationType : response) {
			fragment.notificationTypeTable.put(notificationType.name, notificationType);
		}
		fragment.notificationsAPIClient.fetchConsumerNotificationTypes(fragment, new NotificationTypesFallbackCallback(this));
	}

	@Override
	public final void onCountReceived(int statusCode) {
		// A 401 posts UnauthorizedEvent, and any other failure shows the fragment's error view.
		if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
			fragment.messageBus.post(new UnauthorizedEvent());
		} else {
			fragment.showError();
		}
	}
}
