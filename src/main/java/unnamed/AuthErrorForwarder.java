/*
 * Wraps a SuccessCallback so that successes pass straight through. A 401 error becomes an
 * UnauthorizedEvent on the controller's message bus and does not reach the wrapped callback.
 */
package unnamed;

final class AuthErrorForwarder implements SuccessCallback {
	AuthErrorForwarder(DocumentServiceImpl controller, SuccessCallback onSuccess) {
		this.controller = controller;
		this.delegate = onSuccess;
	}

	@Override
	public final void onSuccess(int statusCode, String statusLine, String data) {
		this.delegate.onSuccess(statusCode, statusLine, data);
	}

	@Override
	public final void onError(int statusCode, String statusLine, String errorText) {
		if (statusCode == 401) {
			controller.messageBus.post(new UnauthorizedEvent());
		} else {
			this.delegate.onError(statusCode, statusLine, errorText);
		}
	}

	final DocumentServiceImpl controller;

	final SuccessCallback delegate;
}
