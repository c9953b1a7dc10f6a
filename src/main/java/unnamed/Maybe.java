package unnamed;

/**
 * An optional value: a Just holding one value, or Nothing.
 */
public abstract class Maybe<T> {
    Maybe() {
    }

    public static <T> Maybe<T> absent() {
        return Nothing.instance();
    }

    public static <T> Maybe<T> of(T value) {
        return new Just<T>(value);
    }

    /**
     * Nothing for null, otherwise a Just holding the value.
     */
    public static <T> Maybe<T> fromNullable(T value) {
        return value == null ? Maybe.<T>absent() : of(value);
    }

    /**
     * The held value; Nothing throws IllegalStateException.
     */
    public abstract T get();

    /**
     * The held value, or other for Nothing.
     */
    public abstract T or(T other);

    /**
     * This when it holds a value, otherwise other.
     */
    public abstract Maybe<T> or(Maybe<? extends T> other);

    public final T orElse(T other) {
        return or(other);
    }

    public abstract <U> Maybe<U> map(Function<? super T, U> function);

    public abstract <U> Maybe<U> flatMap(Function<? super T, Maybe<U>> function);

    public abstract void ifPresent(DialogResultListener<? super T> listener);

    public abstract void ifPresent(Function<? super T, ?> function);
}
