package unnamed;

/**
 * Posted when the server answers 401: the session is no longer valid and the user must log in.
 */
public final class UnauthorizedEvent {
    @Override
    public final String toString() {
        return "OnUnauthorised()";
    }
}
