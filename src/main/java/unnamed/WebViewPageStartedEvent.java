package unnamed;

/**
 * Posted by the web view clients when a page starts loading; WebFragment shows its loading frame.
 */
public final class WebViewPageStartedEvent {
}
