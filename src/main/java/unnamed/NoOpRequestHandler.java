package unnamed;

/**
 * ActionApi whose only action goes straight to the not-implemented stub.
 */
public class NoOpRequestHandler implements ActionApi {
    @Override
    public final void registerRenewalCode(Object o, String renewalCode, SuccessCallback successCallback) {
        UnimplementedStub.throwNotImplemented();
    }
}
