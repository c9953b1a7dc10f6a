/*
 * Success and error callback for a request made from the documents dashboard fragment. Each method
 * only assembles the status code, message and body into text, so neither outcome changes any
 * fragment or view state.
 */
package unnamed;

import au.com.brasazo.ui.dashboard.documents.DocumentsDashboardFragment;

public final class DocumentsLoggingCallback implements SuccessCallback {
    final DocumentsDashboardFragment fragment;

    public DocumentsLoggingCallback(DocumentsDashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(int statusCode, String statusMessage, String responseBody) {
        new StringBuilder("statusCode: ").append(statusCode).append(", statusMessage: ").append(statusMessage).append(", payload: ").append(responseBody);
    }

    @Override
    public final void onError(int statusCode, String statusMessage, String errorBody) {
        new StringBuilder("statusCode: ").append(statusCode).append(", statusMessage: ").append(statusMessage).append(", data: ").append(errorBody);
    }
}
