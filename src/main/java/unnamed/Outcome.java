package unnamed;

/**
 * Either an error or a success value; handle passes the one it holds to the matching function.
 */
public final class Outcome<E, V> {
    private final boolean success;
    private final E error;
    private final V value;

    private Outcome(boolean success, E error, V value) {
        this.success = success;
        this.error = error;
        this.value = value;
    }

    public static <E, V> Outcome<E, V> success(V value) {
        return new Outcome<E, V>(true, null, value);
    }

    public static <E, V> Outcome<E, V> error(E error) {
        return new Outcome<E, V>(false, error, null);
    }

    public void handle(Function<? super E, ?> onError, Function<? super V, ?> onSuccess) {
        if (success) {
            onSuccess.apply(value);
        } else {
            onError.apply(error);
        }
    }
}
