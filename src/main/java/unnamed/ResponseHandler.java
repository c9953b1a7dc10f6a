package unnamed;

/**
 * Receives the error of a failed HttpRequest, on the main thread.
 */
public interface ResponseHandler {
    void handle(RequestError errorResponse);
}
