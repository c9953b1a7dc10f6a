package unnamed;

import android.view.View;

import au.com.brasazo.models.BrandServiceConnection;

/**
 * Receives action button clicks from BrandServiceConnectionAdapter rows.
 */
public interface ConnectionClickCallback
{

    /** Called when the action button of a connection row is clicked */
    void onClick(final View v, final BrandServiceConnection.Connection item);

}
