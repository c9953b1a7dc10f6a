/*
 * Adds a structured ErrorDetails report on top of the plain onError callback.
 */
package unnamed;

public interface ErrorReportingCallback extends ErrorCallback {
    void reportError(ErrorDetails errorDetails);
}
