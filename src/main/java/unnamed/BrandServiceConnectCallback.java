/*
 * Finishes a request started from the connected-services screen. On success it passes the returned
 * service, the stored view and connection, and the fragment's brand to the fragment's product-item
 * click handler. On failure it shows a connection error dialog. Both paths re-enable the view and
 * hide the activity's indeterminate progress indicator.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.models.BrandService;
import au.com.brasazo.models.BrandServiceConnection.Connection;
import au.com.brasazo.ui.providers.fragments.ConnectedServicesFragment;

public final class BrandServiceConnectCallback implements ValueCallback {
    final ConnectedServicesFragment fragment;
    final View view;
    final Connection connection;
    
    public BrandServiceConnectCallback(final ConnectedServicesFragment fragment, final View view, final Connection connection) {
        this.fragment = fragment;
        this.view = view;
        this.connection = connection;
    }
    
    @Override
    public final void onResponse(final Object response) {
        // The request must deliver a BrandService, or this cast throws ClassCastException.
        final BrandService service = (BrandService) response;
        this.view.setEnabled(true);
        this.fragment.getActivity().setProgressBarIndeterminateVisibility(false);
        this.fragment.onClickedBrandProductItem(this.view, this.fragment.brand, this.connection, service);
    }
    
    @Override
    public final void onError(int line, String sourceID, String message) {
        this.view.setEnabled(true);
        this.fragment.getActivity().setProgressBarIndeterminateVisibility(false);
        DialogUtils.showErrorDialog(this.fragment.getActivity(), "Error", "Unable to complete the request.\r\n\r\nPlease check your internet connect and try again.");
    }
}
