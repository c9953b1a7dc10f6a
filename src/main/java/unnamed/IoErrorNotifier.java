/*
 * Reports an upload I/O failure to the task's callback with the exception message and the
 * connection's status code, or 0 when reading the code throws.
 */
package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;

final class IoErrorNotifier implements Runnable {
	IoErrorNotifier(UploadTask instance, HttpURLConnection httpURLConnection,
			IOException e) {
		this.task = instance;
		this.connection = httpURLConnection;
		this.exception = e;
	}

	@Override
	public final void run() {
		int code = 0;
		try {
			code = connection.getResponseCode();
		} catch (Exception e) {
		}
		task.callback.onError(code, "IO Error", exception.getMessage());
	}

	final UploadTask task;
	final HttpURLConnection connection;
	final IOException exception;
}
