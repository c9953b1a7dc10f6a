package unnamed;

import java.util.Map;

/**
 * Request executor. Each call takes a request tag first and reports through the given callback.
 */
public interface ApiClient {
    void cancelAll(Object reference);

    void executeWithErrorCallback(final Object obj, final String str, final ErrorReportingCallback errorReportingCallback);

    /**
     * ServiceConfigManager calls this with the device id, the path and false.
     */
    void executeFlaggedGet(final Object obj, final String str, final String str2, final boolean z, final SuccessCallback successCallback);

    void executeGetWithParams(final Object obj, final String str, final String str2, final Map<String, String> map, final SuccessCallback successCallback);

    void executeDelete(final Object obj, final String str, final String str2, final SuccessCallback successCallback);

    void executePostWithParams(final Object obj, final String str, final String str2, final Map<String, String> map, final String str3, final SuccessCallback successCallback);

    void executePut(final Object obj, final String str, final String str2, final String str3, final SuccessCallback successCallback);

    void executePutToUrl(final Object obj, final String str, final String str2, final SuccessCallback successCallback);

    void executeRequest(final Object obj, final String str, final String str2, final String str3, final boolean z, final SuccessCallback successCallback);
}
