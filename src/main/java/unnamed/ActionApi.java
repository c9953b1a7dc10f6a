package unnamed;

public interface ActionApi {
    /**
     * The outcome, success or error, arrives through the SuccessCallback.
     */
    void registerRenewalCode(final Object obj, final String renewalCode, final SuccessCallback successCallback);
}
