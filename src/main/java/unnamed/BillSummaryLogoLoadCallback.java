/*
 * Puts a bill summary logo into the given ImageView once its image request completes. A failed
 * load leaves the screen as it was.
 */
package unnamed;

import android.widget.ImageView;

import au.com.brasazo.ui.bill.BillSummaryFragment;

public final class BillSummaryLogoLoadCallback implements ImageLoadListener {
    final BillSummaryFragment fragment;
    private final ImageView imageView;

    /**
     * imageView is the view the logo is drawn into, and fragment supplies the config read on the
     * error path.
     */
    public BillSummaryLogoLoadCallback(BillSummaryFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    public final void onResponse(ImageRequest request, boolean cached) {
        // Only a non-null bitmap is shown. Otherwise the view keeps its current image.
        if (request.bitmap != null) {
            this.imageView.setImageBitmap(request.bitmap);
        }
    }

    @Override
    public final void onError(RequestError error) {
        this.fragment.config.getDomain();
        new StringBuilder("Image load error: ").append(error.getMessage());
    }
}
