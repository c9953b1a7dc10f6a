/*
 * Posts one upload progress event to the service's event bus when run on the handler's thread.
 */
package unnamed;

final class UploadProgressNotifier implements Runnable {
	UploadProgressNotifier(UploadTask instance, IntEvent progressEvent) {
		this.task = instance;
		this.progress = progressEvent;
	}

	@Override
	public final void run() {
		task.service.eventBus.post(progress);
	}

	final UploadTask task;
	final IntEvent progress;
}
