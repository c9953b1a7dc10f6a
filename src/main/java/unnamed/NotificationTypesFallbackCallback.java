/*
 * Second step of the loading chain. It files each consumer notification type into
 * notificationTypeTablePrefs by name, then fetches the user profile through
 * UserProfileFallbackCallback.
 */
package unnamed;

import au.com.brasazo.models.NotificationTypes;

import java.net.HttpURLConnection;
import java.util.List;

final class NotificationTypesFallbackCallback implements NotificationTypesListener {
	final NotificationTypesCallback outer;

	NotificationTypesFallbackCallback(NotificationTypesCallback outer) {
		this.outer = outer;
	}

	@Override
	public final void onTypesReceived(List<NotificationTypes> response) {
		for (NotificationTypes notificationType : response) {
			outer.fragment.notificationTypeTablePrefs.put(notificationType.name, notificationType);
		}

		outer.fragment.consumerAPIClient.fetchProfile(outer.fragment, new UserProfileFallbackCallback(this));
	}

	@Override
	public final void onCountReceived(int statusCode) {
		if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
			outer.fragment.messageBus.post(new UnauthorizedEvent());
		} else {
			outer.fragment.showError();
		}
		// Called after either failure branch, so the fragment is not left with events switched
		// off.
		outer.fragment.postEnableEvents();
	}
}
