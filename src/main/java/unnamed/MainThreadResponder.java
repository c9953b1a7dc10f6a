package unnamed;

/**
 * Reads outer.poliTransaction when run, not when posted, so it delivers the value current at that
 * moment.
 */
final class MainThreadResponder implements Runnable {
    final PaymentManager2 outer;
    final ValueCallback callback;

    MainThreadResponder(PaymentManager2 outer, ValueCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.onResponse(outer.poliTransaction);
    }
}
