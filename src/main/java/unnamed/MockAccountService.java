package unnamed;

/**
 * Answers every request at once on the calling thread, without any network use. The url and
 * payload arguments never change the outcome. Every method except getResource returns the
 * invocationContext it was given.
 */
public class MockAccountService implements RequestApi {
    @Override
    public final Object sendSimpleRequest(final Object invocationContext,
                                        final String url,
                                        final String json,
                                        final SuccessCallback callback) {
        // Reports success with status 2000 and the message "Login Successful", whatever url and
        // json hold.
        callback.onSuccess(2000, "Login Successful", "");
        return invocationContext;
    }

    @Override
    public final Object sendRequestFull(final Object invocationContext,
                                    final String url,
                                    final String jsonPayload,
                                    final String headerKey,
                                    final String headerValue,
                                    final SuccessCallback callback) {
        // No callback fires here, nor in sendRequest, sendUpdate, deleteResource or
        // cancelRequest. Code waiting on a callback from these calls gets nothing.
        return invocationContext;
    }

    @Override
    public final Object sendRequest(final Object invocationContext,
                                          final String url,
                                          final String jsonPayload,
                                          final String headerName,
                                          final SuccessCallback callback) {
        return invocationContext;
    }

    @Override
    public final Object sendUpdate(final Object invocationContext,
                                   final String url,
                                   final String jsonPayload,
                                   final String authorizationHeader,
                                   final SuccessCallback callback) {
        return invocationContext;
    }

    @Override
    public final Object sendPatch(final Object invocationContext,
                                  final String url,
                                  final String jsonPayload,
                                  final SuccessCallback callback) {
        // The body is an empty JSON object. sendUpdateSimple and fetchDetails reply the same way.
        callback.onSuccess(200, "", "{}");
        return invocationContext;
    }

    @Override
    public final Object deleteResource(final Object invocationContext,
                                       final String url,
                                       final SuccessCallback callback) {
        return invocationContext;
    }

    @Override
    public final Object cancelRequest(final Object invocationContext,
                                      final SuccessCallback callback) {
        return invocationContext;
    }

    @Override
    public final Object sendUpdateSimple(Object invocationContext, String url, String jsonPayload, SuccessCallback callback) {
        callback.onSuccess(200, "", "{}");
        return invocationContext;
    }

    @Override
    public final Object fetchDetails(Object invocationContext, String url, SuccessCallback callback) {
        callback.onSuccess(200, "", "{}");
        return invocationContext;
    }

    @Override
    public final Object getResource(Object invocationContext, String url, SuccessCallback callback) {
        // Returns null rather than invocationContext, and never calls the callback.
        return null;
    }
}
