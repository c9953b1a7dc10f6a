/*
 * Declares the request operations that the API interfaces build on. Each method takes an Object
 * tag first and reports through a callback rather than a return value.
 */
package unnamed;

import java.util.Map;

public interface ApiClient {
    void cancelAll(Object reference);

    /**
     * This is the only method whose callback is an ErrorReportingCallback, so it can receive an
     * ErrorDetails report as well as onError.
     */
    void executeWithErrorCallback(final Object tag, final String url, final ErrorReportingCallback errorReportingCallback);

    /**
     * ServiceConfigManager calls this with loggedIn false to read the service configuration from
     * the API hostname.
     */
    void executeFlaggedGet(final Object tag, final String baseUrl, final String path, final boolean loggedIn, final SuccessCallback successCallback);

    void executeGetWithParams(final Object tag, final String baseUrl, final String path, final Map<String, String> headers, final SuccessCallback successCallback);

    void executeDelete(final Object tag, final String baseUrl, final String path, final SuccessCallback successCallback);

    void executePostWithParams(final Object tag, final String baseUrl, final String path, final Map<String, String> headers, final String data, final SuccessCallback successCallback);

    void executePut(final Object tag, final String baseUrl, final String path, final String data, final SuccessCallback successCallback);

    void executePutToUrl(final Object tag, final String url, final String data, final SuccessCallback successCallback);

    /**
     * Unlike executeFlaggedGet, this carries a request body in data alongside the loggedIn flag.
     */
    void executeRequest(final Object tag, final String baseUrl, final String path, final String data, final boolean loggedIn, final SuccessCallback successCallback);
}
