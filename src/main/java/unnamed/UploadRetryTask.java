package unnamed;

/**
 * Runs 3 seconds after an in-progress status. Sends the next status request with a new poller that
 * keeps the same start time.
 */
final class UploadRetryTask implements Runnable {
    final UploadStatusPoller poller;

    UploadRetryTask(UploadStatusPoller uploadStatusPoller) {
        this.poller = uploadStatusPoller;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.poller.owner.apiClient.executeFlaggedGet(this.poller.contextToken, this.poller.owner.config.getApiUrl(), "/documents/upload/" + this.poller.uploadId, true, new UploadStatusPoller(this.poller.owner, this.poller.callback, this.poller.contextToken, this.poller.target, this.poller.uploadId, this.poller.uploadStartedAt));
    }
}
