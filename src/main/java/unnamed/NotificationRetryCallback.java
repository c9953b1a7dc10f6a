/*
 * Reports the result of the update sent by NotificationUpdateRetryCallback. Success shows a short
 * toast. A 401 posts UnauthorizedEvent on the fragment's message bus, and any other error opens an
 * error dialog whose button only closes it.
 */
package unnamed;

import android.widget.Toast;

import java.net.HttpURLConnection;

final class NotificationRetryCallback implements SuccessCallback {
	final NotificationUpdateRetryCallback outer;

	NotificationRetryCallback(NotificationUpdateRetryCallback outer) {
		this.outer = outer;
	}

	@Override
	public final void onSuccess(int statusCode, String message, String responseBody) {
		new StringBuilder("statusCode: ").append(statusCode).append(", statusMessage: ").append(message).append(", payload: ").append(responseBody);
		DialogUtils.showToast(outer.fragment.getActivity(), outer.fragment.getActivity().getResources().getString(2131296491), Toast.LENGTH_SHORT);
	}

	@Override
	public final void onError(int statusCode, String reasonPhrase, String errorBody) {
		// A 401 is handed to the bus instead of a dialog, so the UnauthorizedEvent subscriber
		// handles it rather than this screen.
		if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
			outer.fragment.messageBus.post(new UnauthorizedEvent());
		} else {
			DialogUtils.showButtonDialog(outer.fragment.getActivity(), "Error", outer.fragment.getActivity().getResources().getString(2131296602), new RetryDialogDismissListener(this));
		}
	}
}
