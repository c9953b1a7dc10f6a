package unnamed;

/**
 * Handy little helper for mock API endpoints that have no canned behaviour yet.
 */
public final class UnimplementedStub {
    /**
     * The exception is unchecked, so callers need no throws clause. This method never returns
     * normally.
     */
    public static void throwNotImplemented() {
        throw new RuntimeException("Mock method not yet implemented. Teach me how!");
    }
}
