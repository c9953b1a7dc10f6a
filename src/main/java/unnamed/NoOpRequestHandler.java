package unnamed;

/**
 * ActionApi whose only action goes straight to the not-implemented stub.
 */
public class NoOpRequestHandler implements ActionApi {
    @Override
    public final void performAction(Object o, String action, SuccessCallback successCallback) {
        UnimplementedStub.throwNotImplemented();
    }
}
