/*
 * Iteration count that SecureStorage saves as JSON; owner is transient, so Gson skips it.
 */
package unnamed;

class StorageMetadata {
    public int iterations;
    final transient SecureStorage owner;

    private StorageMetadata(SecureStorage owner) {
        this.owner = owner;
    }

    StorageMetadata(SecureStorage owner, byte ignored) {
        this(owner);
    }
}
