/*
 * Delivers a finished upload's status code, status line and first response line to the task's
 * success callback when run.
 */
package unnamed;

final class UploadSuccessNotifier implements Runnable {
	UploadSuccessNotifier(UploadTask instance, int finalStatus, String status,
			String response) {
		this.task = instance;
		this.code = finalStatus;
		this.message = status;
		this.body = response;
	}

	@Override
	public final void run() {
		task.callback.onSuccess(code, message, body);
	}

	final UploadTask task;
	final int code;
	final String message;
	final String body;
}
