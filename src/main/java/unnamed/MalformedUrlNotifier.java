/*
 * Reports a bad upload URL to the task's callback as error code 0, with the exception message as
 * the error text.
 */
package unnamed;

import java.net.MalformedURLException;

final class MalformedUrlNotifier implements Runnable {
	MalformedUrlNotifier(UploadTask instance, MalformedURLException e) {
		this.task = instance;
		this.exception = e;
	}

	@Override
	public final void run() {
		task.callback.onError(0, "Bad URL", exception.getMessage());
	}

	final UploadTask task;
	final MalformedURLException exception;
}
