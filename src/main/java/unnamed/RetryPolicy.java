package unnamed;

/**
 * Timeouts for one HttpRequest, and the decision whether a timed-out attempt is tried again.
 */
public interface RetryPolicy {
    int getTimeoutMs();

    int getConnectTimeoutMs();

    int getCurrentRetryCount();

    int getCurrentConnectRetryCount();

    /**
     * Prepares the next attempt after a timeout, or throws the error when no retry is left.
     */
    void retry(String type, RequestError error) throws RequestError;
}
