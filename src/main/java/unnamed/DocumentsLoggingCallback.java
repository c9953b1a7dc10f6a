package unnamed;

import au.com.brasazo.ui.dashboard.documents.DocumentsDashboardFragment;

/**
 * Status callback for a documents dashboard request. Neither success nor error changes the
 * fragment or its views.
 */
public final class DocumentsLoggingCallback implements SuccessCallback {
    final DocumentsDashboardFragment fragment;

    public DocumentsLoggingCallback(DocumentsDashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(int i, String str, String str2) {
        new StringBuilder("statusCode: ").append(i).append(", statusMessage: ").append(str).append(", payload: ").append(str2);
    }

    @Override
    public final void onError(int i, String str, String str2) {
        new StringBuilder("statusCode: ").append(i).append(", statusMessage: ").append(str).append(", data: ").append(str2);
    }
}
