package unnamed;

import android.widget.ImageView;

import au.com.brasazo.ui.bill.BillSummaryFragment;

public final class ImageLoadCallback2 implements bap {
    final BillSummaryFragment fragment;
    private final ImageView imageView;

    public ImageLoadCallback2(BillSummaryFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    public final void a(bao request, boolean cached) {
        // Only a non-null bitmap is shown. Otherwise the view keeps its current image.
        if (request.a != null) {
            this.imageView.setImageBitmap(request.a);
        }
    }

    @Override
    public final void a(azs error) {
        // Any load error clears the fragment's config.
        this.fragment.config.clear();
        new StringBuilder("Image load error: ").append(error.getMessage());
    }
}
