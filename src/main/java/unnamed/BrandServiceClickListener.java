/*
 * Forwards a row button click to every BrandServiceClickCallback of the adapter, taking the
 * service from the view's tag so the listener stays correct after its row is recycled.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.models.BrandService;

final class BrandServiceClickListener implements View.OnClickListener {
    final BrandServiceAdapter adapter;

    BrandServiceClickListener(final BrandServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        // Clicks on views without a BrandService tag do nothing.
        if (v.getTag() instanceof BrandService) {
            final BrandService item = (BrandService) v.getTag();
            if (item != null) {
                for (final BrandServiceClickCallback listener : adapter.listeners) {
                    listener.onClick(v, item);
                }
            }
        }
    }

}
