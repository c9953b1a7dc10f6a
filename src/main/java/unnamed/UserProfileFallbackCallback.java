/*
 * Last step of the NotificationsFragment loading chain. It stores the fetched profile as
 * currentUserProfile, binds the controls and then re-enables events. Errors post UnauthorizedEvent
 * for a 401 or show the error view, and events are still re-enabled.
 */
package unnamed;

import au.com.brasazo.models.UserProfile;

import java.net.HttpURLConnection;

final class UserProfileFallbackCallback implements ValueCallback {
	final NotificationTypesFallbackCallback outer;

	UserProfileFallbackCallback(NotificationTypesFallbackCallback outer) {
		this.outer = outer;
	}

	@Override
	public final void onResponse(Object response) {
		outer.outer.fragment.currentUserProfile = (UserProfile) response;
		// bindControls runs before postEnableEvents, so the listeners ignore the values it sets.
		outer.outer.fragment.bindControls();
		outer.outer.fragment.postEnableEvents();
	}

	@Override
	public final void onError(int statusCode, String message, String responseBody) {
		if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
			outer.outer.fragment.messageBus.post(new UnauthorizedEvent());
		} else {
			outer.outer.fragment.showError();
		}
		outer.outer.fragment.postEnableEvents();
	}
}
