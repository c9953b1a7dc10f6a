package unnamed;

/**
 * Each call takes a request tag first and returns an Object. Results and failures reach the
 * SuccessCallback.
 */
public interface RequestApi {
    Object cancelRequest(final Object reference, final SuccessCallback listener);

    Object getResource(final Object reference, final String str, final SuccessCallback listener);

    /**
     * Variants differ mainly in how many plain String arguments follow the tag, so the argument
     * order matters.
     */
    Object sendRequestFull(final Object reference, final String str, final String str2, final String str3, final String str4, final SuccessCallback successCallback);

    Object sendRequest(final Object reference, final String str, final String str2, final String str3, final SuccessCallback successCallback);

    Object sendSimpleRequest(final Object reference, final String str, final String str2, final SuccessCallback successCallback);

    Object sendUpdate(final Object reference, final String str, final String str2, final String str3, final SuccessCallback listener);

    Object sendUpdateSimple(final Object reference, final String str, final String str2, final SuccessCallback listener);

    Object deleteResource(final Object reference, final String str, final SuccessCallback successCallback);

    Object sendPatch(final Object reference, final String str, final String str2, final SuccessCallback successCallback);

    Object fetchDetails(final Object reference, final String str, final SuccessCallback listener);
}
