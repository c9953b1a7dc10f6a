/*
 * Holds a present value for Maybe: each operation works on that value, and both or methods ignore
 * their fallback.
 */
package unnamed;

/**
 * A Maybe that holds a value.
 */
public final class Just<T> extends Maybe<T> {
    private final T value;

    Just(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        return value;
    }

    @Override
    public T or(T other) {
        return value;
    }

    @Override
    public Maybe<T> or(Maybe<? extends T> other) {
        return this;
    }

    @Override
    public <U> Maybe<U> map(Function<? super T, U> function) {
        // The function's result is wrapped again through Maybe.of, whereas flatMap returns the
        // function's own Maybe unchanged.
        return Maybe.of(function.apply(value));
    }

    @Override
    public <U> Maybe<U> flatMap(Function<? super T, Maybe<U>> function) {
        return function.apply(value);
    }

    /**
     * Both ifPresent forms always run, because a value is present.
     */
    @Override
    public void ifPresent(DialogResultListener<? super T> listener) {
        listener.accept(value);
    }

    @Override
    public void ifPresent(Function<? super T, ?> function) {
        function.apply(value);
    }
}
