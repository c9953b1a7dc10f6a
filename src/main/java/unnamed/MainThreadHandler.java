/*
 * Handler on the given looper that ignores messages and only runs the Runnables posted to it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MainThreadHandler extends Handler {
	MainThreadHandler(FileUploadService instance, Looper looper) {
		super(looper);
		this.instance = instance;
	}

	@Override
	public final void handleMessage(Message msg) {
	}

	final FileUploadService instance;
}
