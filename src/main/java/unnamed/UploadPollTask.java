/*
 * Runs after a failed status request and sends the upload status GET again for the poller's
 * uploadId. The reply goes to a new UploadStatusPoller with the same fields, so the original start
 * time and its retry window carry over.
 */
package unnamed;

final class UploadPollTask implements Runnable {
    final UploadStatusPoller poller;

    UploadPollTask(UploadStatusPoller uploadStatusPoller) {
        this.poller = uploadStatusPoller;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.poller.owner.apiClient.executeFlaggedGet(this.poller.contextToken, this.poller.owner.config.getApiUrl(), "/documents/upload/" + this.poller.uploadId, true, new UploadStatusPoller(this.poller.owner, this.poller.callback, this.poller.contextToken, this.poller.target, this.poller.uploadId, this.poller.uploadStartedAt));
    }
}
