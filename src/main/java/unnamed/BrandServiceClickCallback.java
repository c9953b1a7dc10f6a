package unnamed;

import android.view.View;

import au.com.brasazo.models.BrandService;

/**
 * Receives action button clicks from BrandServiceAdapter rows.
 */
public interface BrandServiceClickCallback
{

    /** Called when the action button of a brand service row is clicked */
    void onClick(final View v, final BrandService item);

}
