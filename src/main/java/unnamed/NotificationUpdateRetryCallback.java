/*
 * A success callback that, once the previous step succeeds, sends the stored enabled state for one
 * notification type's EMAIL channel. The result is reported through NotificationRetryCallback. Its
 * own errors post UnauthorizedEvent for a 401 and otherwise show a dialog that only dismisses.
 */
package unnamed;

import au.com.brasazo.models.NotificationTypes;
import au.com.brasazo.ui.settings.fragments.NotificationsFragment;

import java.net.HttpURLConnection;

public final class NotificationUpdateRetryCallback implements SuccessCallback {
	final NotificationsFragment fragment;
	/**
	 * The type whose setting is sent. It may be null, which the type check in onSuccess handles.
	 */
	final NotificationTypes notificationType;
	/**
	 * The state to send, captured when this callback was created.
	 */
	final boolean enabled;

	public NotificationUpdateRetryCallback(NotificationsFragment fragment, NotificationTypes notificationType, boolean enabled) {
		this.fragment = fragment;
		this.notificationType = notificationType;
		this.enabled = enabled;
	}

	@Override
	public final void onSuccess(int statusCode, String status, String payload) {
		// Only the EMAIL channel is updated. A type without one is not sent: turning it on fails,
		// and turning it off is done.
		if (notificationType == null || !notificationType.hasEmailChannel()) {
			// The incoming status is passed straight through. For example, with enabled true, a
			// 200 success reaches this class's onError, which is not 401, so the error dialog
			// appears.
			if (enabled) onError(statusCode, status, payload); else new NotificationRetryCallback(this).onSuccess(statusCode, status, payload);
			return;
		}
		fragment.notificationsAPIClient.updateNotificationSetting(fragment, notificationType.notificationTypeId, notificationType.getChannel("EMAIL").id, enabled, new NotificationRetryCallback(this));
	}

	@Override
	public final void onError(int statusCode, String message, String payload) {
		if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
			fragment.messageBus.post(new UnauthorizedEvent());
		} else {
			DialogUtils.showButtonDialog(fragment.getActivity(), "Error", fragment.getActivity().getResources().getString(2131296602), new UpdateDialogDismissListener(this));
		}
	}
}
