/*
 * Registers a renewal code and reports the raw outcome through a SuccessCallback.
 */
package unnamed;

public interface PobrApi {
    void registerRenewalCode(final Object reference, final String renewalCode, final SuccessCallback successCallback);
}
