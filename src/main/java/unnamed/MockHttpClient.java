/*
 * Implements ApiClient for tests by answering POST requests from a URL-keyed map of canned
 * response bodies. Every other call, including an unmatched POST, is passed to
 * UnimplementedStub.throwNotImplemented().
 */
package unnamed;

import com.google.inject.Singleton;

import java.util.HashMap;
import java.util.Map;

/**
 * Every request method except executePostWithParams goes straight to UnimplementedStub.throwNotImplemented().
 */
@Singleton
public class MockHttpClient implements ApiClient {
	/**
	 * Response bodies are keyed only by the url argument, so base, params and request body play no
	 * part in the lookup.
	 */
	private final Map<String, String> cachedResponses;

	public MockHttpClient() {
		cachedResponses = new HashMap<String, String>();
	}

	@Override
	public final void executeFlaggedGet(Object contextId, String base, String url, boolean flag, SuccessCallback successCallback) {
		UnimplementedStub.throwNotImplemented();
	}

	@Override
	public final void executeGetWithParams(Object contextId, String base, String url, Map<String, String> params, SuccessCallback successCallback) {
		UnimplementedStub.throwNotImplemented();
	}

	@Override
	public final void executeRequest(Object contextId, String base, String url, String query, boolean flag, SuccessCallback successCallback) {
		UnimplementedStub.throwNotImplemented();
	}

	@Override
	public final void executePostWithParams(Object contextId, String base, String url, Map<String, String> params, String requestBody, SuccessCallback successCallback) {
		// Two POSTs to the same url with different bodies get the same canned response. A match
		// calls the callback synchronously with status 200 and "OK".
		if(cachedResponses.containsKey(url)) {
			successCallback.onSuccess(200, "OK", cachedResponses.get(url));
		} else {
			UnimplementedStub.throwNotImplemented();
		}
	}

	@Override
	public final void executePut(Object contextId, String baseUrl, String url, String queryString, SuccessCallback successCallback) {
		UnimplementedStub.throwNotImplemented();
	}

	@Override
	public final void executePutToUrl(Object contextId, String baseUrl, String url, SuccessCallback successCallback) {
		UnimplementedStub.throwNotImplemented();
	}

	@Override
	public final void executeDelete(Object contextId, String baseUrl, String url, SuccessCallback successCallback) {
		UnimplementedStub.throwNotImplemented();
	}

	@Override
	public final void executeWithErrorCallback(Object contextId, String url, ErrorReportingCallback successCallback) {
		UnimplementedStub.throwNotImplemented();
	}

	@Override
	public final void cancelAll(Object contextId) {
		UnimplementedStub.throwNotImplemented();
	}
}
