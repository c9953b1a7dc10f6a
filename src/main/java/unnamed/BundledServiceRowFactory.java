/*
 * Holds the inflater and layout id that BrandServiceConnectionAdapter uses to inflate one row per
 * bundled service; one is created per adapter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

import au.com.brasazo.R;

public final class BundledServiceRowFactory {

    final int layoutResId;

    final LayoutInflater inflater;

    public BundledServiceRowFactory(final Context context) {
        layoutResId = R.layout.alignleft_bold_heading;
        inflater = LayoutInflater.from(context);
    }

}
