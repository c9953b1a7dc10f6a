package unnamed;

/**
 * Posted on the message bus when a web flow shown in WebFragment comes to its end.
 */
public final class WebViewResult {
}
