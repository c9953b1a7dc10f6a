/*
 * Completion callback for setDefaultPaymentInstrument: success and error both call the outer
 * fragment's finishAdding, so a failure to set the default does not block finishing.
 */
package unnamed;

final class PaymentClientCallback implements VoidCallback {

    @Override
    public final void onCompleted() {
        parent.fragment.finishAdding();
    }

    public final void onError(int responseCode, String errorTag, String errorMessage) {
        parent.fragment.finishAdding();
    }

    PaymentClientCallback(PaymentInstrumentCallback parent) {
        this.parent = parent;
    }

    final PaymentInstrumentCallback parent;
}
