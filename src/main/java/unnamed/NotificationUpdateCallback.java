/*
 * Result handler for a switch change sent by NotificationCheckedListener. Success shows a short
 * toast, and a 401 posts UnauthorizedEvent on the message bus. Any other error shows an error
 * dialog whose button only dismisses it.
 */
package unnamed;

import android.widget.Toast;

import java.net.HttpURLConnection;

final class NotificationUpdateCallback implements SuccessCallback {
	final NotificationCheckedListener listener;

	NotificationUpdateCallback(NotificationCheckedListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onSuccess(int statusCode, String status, String payload) {
		new StringBuilder("statusCode: ").append(statusCode).append(", statusMessage: ").append(status).append(", payload: ").append(payload);
		DialogUtils.showToast(listener.fragment.getActivity(), listener.fragment.getActivity().getResources().getString(2131296491), Toast.LENGTH_SHORT);
	}

	@Override
	public final void onError(int statusCode, String message, String payload) {
		if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
			listener.fragment.messageBus.post(new UnauthorizedEvent());
		} else {
			DialogUtils.showButtonDialog(listener.fragment.getActivity(), "Error", listener.fragment.getActivity().getResources().getString(2131296602), new ErrorDialogDismissListener(this));
		}
	}
}
