/*
 * Runnable that hands the payment manager's POLi transaction to a callback when it runs.
 */
package unnamed;

final class MainThreadResponder implements Runnable {
    final MockPaymentManager outer;
    final ValueCallback callback;

    MainThreadResponder(MockPaymentManager outer, ValueCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Reads poliTransaction when run, not when posted, so a later change is what the callback
        // sees.
        callback.onResponse(outer.poliTransaction);
    }
}
