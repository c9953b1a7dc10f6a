/*
 * Stands in for the LoginMfaApi network layer with fixed replies and keeps no state between calls.
 * Login, confirmMobileNumber, sendUpdateSimple and registerMobileNumber call the callback's
 * onSuccess at once, on the caller's thread, before they return. The other methods fire no
 * callback. Every method hands back the invocationContext it was given, except getResource, which
 * returns null.
 */
package unnamed;

public class MockAccountService implements LoginMfaApi {
    @Override
    public final Object login(final Object invocationContext,
                                        final String url,
                                        final String json,
                                        final SuccessCallback callback) {
        // Login passes 2000, "Login Successful" and an empty string, while the other replying
        // methods pass 200, an empty string and "{}". A caller that compares the first argument
        // with 200 therefore sees a different value for login. The callback finishes before login
        // returns, so anything it sets is already in place when the caller's next line runs.
        callback.onSuccess(2000, "Login Successful", "");
        // The URL, JSON and context are never read. Any input, including null or malformed JSON,
        // gets the same success reply.
        return invocationContext;
    }

    @Override
    public final Object sendRequestFull(final Object invocationContext,
                                    final String url,
                                    final String jsonPayload,
                                    final String headerKey,
                                    final String headerValue,
                                    final SuccessCallback callback) {
        // No callback fires here, nor in authenticateOtp, generateOtp, deleteSmsCredential or
        // fetchActivationCode. Code waiting on a callback from these calls gets nothing.
        return invocationContext;
    }

    @Override
    public final Object authenticateOtp(final Object invocationContext,
                                          final String url,
                                          final String jsonPayload,
                                          final String headerName,
                                          final SuccessCallback callback) {
        return invocationContext;
    }

    @Override
    public final Object generateOtp(final Object invocationContext,
                                   final String url,
                                   final String jsonPayload,
                                   final String authorizationHeader,
                                   final SuccessCallback callback) {
        return invocationContext;
    }

    @Override
    public final Object confirmMobileNumber(final Object invocationContext,
                                  final String url,
                                  final String jsonPayload,
                                  final SuccessCallback callback) {
        // The body is an empty JSON object. sendUpdateSimple and registerMobileNumber reply the same way.
        callback.onSuccess(200, "", "{}");
        return invocationContext;
    }

    @Override
    public final Object deleteSmsCredential(final Object invocationContext,
                                       final String url,
                                       final SuccessCallback callback) {
        return invocationContext;
    }

    @Override
    public final Object fetchActivationCode(final Object invocationContext,
                                      final SuccessCallback callback) {
        return invocationContext;
    }

    @Override
    public final Object sendUpdateSimple(Object invocationContext, String url, String jsonPayload, SuccessCallback callback) {
        callback.onSuccess(200, "", "{}");
        return invocationContext;
    }

    @Override
    public final Object registerMobileNumber(Object invocationContext, String url, SuccessCallback callback) {
        callback.onSuccess(200, "", "{}");
        return invocationContext;
    }

    @Override
    public final Object getResource(Object invocationContext, String url, SuccessCallback callback) {
        // Unlike every other method, this returns null instead of the context and fires no
        // callback. A caller that uses the return value must handle null here.
        return null;
    }
}
