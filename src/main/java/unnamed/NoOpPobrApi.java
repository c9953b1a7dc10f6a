package unnamed;

/**
 * PobrApi whose only action goes straight to the not-implemented stub.
 */
public class NoOpPobrApi implements PobrApi {
    @Override
    public final void registerRenewalCode(Object o, String renewalCode, SuccessCallback successCallback) {
        UnimplementedStub.throwNotImplemented();
    }
}
