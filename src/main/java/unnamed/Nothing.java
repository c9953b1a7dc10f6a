/*
 * Stands for the absent case of Maybe: get throws, both or methods return their fallback, map and
 * flatMap return the empty instance without calling the function, and ifPresent never calls its
 * argument.
 */
package unnamed;

/**
 * The empty Maybe; one shared instance serves every type.
 */
public final class Nothing<T> extends Maybe<T> {
    private static final Nothing<Object> INSTANCE = new Nothing<Object>();

    private Nothing() {
    }

    @SuppressWarnings("unchecked")
    static <T> Nothing<T> instance() {
        // The unchecked cast cannot misfire at run time, because the instance stores no T that a
        // caller could read as the wrong type.
        return (Nothing<T>) INSTANCE;
    }

    @Override
    public T get() {
        throw new IllegalStateException("Maybe holds no value");
    }

    @Override
    public T or(T other) {
        return other;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Maybe<T> or(Maybe<? extends T> other) {
        return (Maybe<T>) other;
    }

    @Override
    public <U> Maybe<U> map(Function<? super T, U> function) {
        return instance();
    }

    @Override
    public <U> Maybe<U> flatMap(Function<? super T, Maybe<U>> function) {
        return instance();
    }

    @Override
    public void ifPresent(DialogResultListener<? super T> listener) {
    }

    @Override
    public void ifPresent(Function<? super T, ?> function) {
    }
}
