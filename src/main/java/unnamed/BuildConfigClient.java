package unnamed;

/**
 * Tells whether this build is a non-production (debug or regression) build.
 */
public interface BuildConfigClient {
    boolean isNonProduction();
}
