/*
 * Receives the outcome of an image load for one ImageView. A success that carries a bitmap sets
 * that bitmap; a success without one changes nothing.
 */
package unnamed;

import android.widget.ImageView;

final class ImageViewTarget implements ImageLoadListener {
    private final ImageView imageView;

    public ImageViewTarget(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onResponse(ImageRequest successRequest, boolean fromQueue) {
        if (successRequest.bitmap != null) {
            imageView.setImageBitmap(successRequest.bitmap);
        }
    }

    @Override
    public void onError(RequestError error) {
        // The current image is kept when loading fails.
    }
}
