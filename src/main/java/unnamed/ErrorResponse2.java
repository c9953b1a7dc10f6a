package unnamed;

/**
 * A failed HttpRequest. details holds the server's answer for an HTTP error status and is null
 * when no answer came (timeout, connection failure).
 */
public class ErrorResponse2 extends Exception {
    public final ErrorDetails details;

    public ErrorResponse2(String message, ErrorDetails details) {
        super(message);
        this.details = details;
    }
}
