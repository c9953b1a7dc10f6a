/*
 * Tracks retry attempts and grows timeouts after each failure, rethrowing the given error once
 * attempts pass maxRetries. A "connect" retry raises both the connect counters and the general
 * counters, while any other type raises only the general ones. The defaults are 6000 ms connect
 * timeout, 30000 ms timeout, 3 retries and a multiplier of 2.
 */
package unnamed;

public final class ExponentialBackoffRetryPolicy implements RetryPolicy {
    private final float backoffMultiplier;
    private final int maxRetries;
    private int connectRetryCount;
    private int connectTimeoutMs;
    private int retryCount;
    private int timeoutMs;

    public ExponentialBackoffRetryPolicy() {
        this(6000, 30000, 3, 2);
    }

    public ExponentialBackoffRetryPolicy(int connectTimeoutMs, int timeoutMs, int maxRetries, float backoffMultiplier) {
        this.timeoutMs = timeoutMs;
        this.connectTimeoutMs = connectTimeoutMs;
        this.maxRetries = maxRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    @Override
    public final int getTimeoutMs() {
        return timeoutMs;
    }

    @Override
    public final int getConnectTimeoutMs() {
        return connectTimeoutMs;
    }

    @Override
    public final int getCurrentRetryCount() {
        return retryCount;
    }

    @Override
    public final int getCurrentConnectRetryCount() {
        return connectRetryCount;
    }

    @Override
    public final void retry(String type, RequestError error) throws RequestError {
        if (type.equalsIgnoreCase("connect")) {
            connectRetryCount++;
            // Each retry multiplies the timeout by (1 + backoffMultiplier). With the defaults,
            // 6000 becomes 18000, then 54000.
            connectTimeoutMs = (int) (((float) connectTimeoutMs) + (((float) connectTimeoutMs) * backoffMultiplier));
            // The count and timeout grow before this check, so with maxRetries 3 the fourth
            // connect retry throws.
            if (connectRetryCount > maxRetries) {
                throw error;
            }
            new StringBuilder("Increasing connect timeout to ").append(connectTimeoutMs).append(" for retry #").append(connectRetryCount);
        }
        // A connect retry that did not throw falls through to here, so it also counts as a general
        // retry and grows timeoutMs.
        retryCount++;
        timeoutMs = (int) (((float) timeoutMs) + (((float) timeoutMs) * backoffMultiplier));
        if (retryCount > maxRetries) {
            throw error;
        }
        new StringBuilder("Increasing timeout to ").append(timeoutMs).append(" for retry #").append(retryCount);
    }
}
