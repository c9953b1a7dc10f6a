package unnamed;

import android.widget.ImageView;

/**
 * Holds the view that shows a document image; release takes the image off the view so its bitmap
 * can be recycled.
 */
public final class ImageHolder {
    private ImageView imageView;

    public ImageHolder(ImageView imageView) {
        this.imageView = imageView;
    }

    public void release() {
        if (imageView != null) {
            imageView.setImageDrawable(null);
            imageView = null;
        }
    }
}
