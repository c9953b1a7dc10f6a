/*
 * Result of a share-with-provider profile transfer started by ShareWithProviderListener. Success
 * shows a short toast, and a 401 posts UnauthorizedEvent. Other errors show an error dialog that
 * DismissDialogListener closes.
 */
package unnamed;

import android.widget.Toast;

import java.net.HttpURLConnection;

final class ShareProfileCallback implements ValueCallback {
	final ShareWithProviderListener listener;

	ShareProfileCallback(ShareWithProviderListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onResponse(Object response) {
		DialogUtils.showToast(listener.fragment.getActivity(), listener.fragment.getActivity().getResources().getString(2131296491), Toast.LENGTH_SHORT);
	}

	@Override
	public final void onError(int statusCode, String message, String payload) {
		if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
			listener.fragment.messageBus.post(new UnauthorizedEvent());
		} else {
			DialogUtils.showButtonDialog(listener.fragment.getActivity(), "Error", listener.fragment.getActivity().getResources().getString(2131296602), new DismissDialogListener(this));
		}
	}
}
