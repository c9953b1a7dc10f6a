package unnamed;

/**
 * Posted by the web view clients when a page has finished loading; WebFragment shows the page.
 */
public final class WebViewPageFinishedEvent {
}
