package unnamed;

/**
 * A failed HttpRequest. details holds the server's answer for an HTTP error status and is null
 * when no answer came (timeout, connection failure).
 */
public class RequestError extends Exception {
    public final ErrorDetails details;

    public RequestError(String message, ErrorDetails details) {
        super(message);
        this.details = details;
    }
}
