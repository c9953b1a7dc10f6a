package unnamed;

/**
 * Receives one value: the result of a dialog button, or the value held by a Maybe.
 */
public interface DialogResultListener<T> {
    void accept(T t);
}
