package unnamed;

/**
 * Posted on the message bus to stop the page WebFragment is loading.
 */
public final class StopWebViewLoadingEvent {
}
