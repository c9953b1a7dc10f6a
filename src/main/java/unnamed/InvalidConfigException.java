/*
 * An unchecked exception whose getMessage() returns the message given at construction.
 */
package unnamed;

public final class InvalidConfigException extends RuntimeException {
    private final String message;

    public InvalidConfigException(String message) {
        this.message = message;
    }

    @Override
    public final String getMessage() {
        return message;
    }
}
