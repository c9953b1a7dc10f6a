package unnamed;

public interface ActionApi {
    /**
     * The outcome, success or error, arrives through the SuccessCallback.
     */
    void performAction(final Object obj, final String str, final SuccessCallback successCallback);
}
