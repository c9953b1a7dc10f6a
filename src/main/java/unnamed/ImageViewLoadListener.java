/*
 * Shows a loaded bitmap in a single image view; a response with no bitmap, or an error, changes
 * nothing.
 */
package unnamed;

import android.widget.ImageView;

public final class ImageViewLoadListener
    implements ImageLoadListener
{

    public ImageViewLoadListener(ImageView imageview)
    {
        imageView = imageview;
    }

    @Override
    public final void onResponse(ImageRequest imagerequest, boolean flag)
    {
        if (imagerequest.bitmap != null)
            imageView.setImageBitmap(imagerequest.bitmap);
    }

    @Override
    public final void onError(RequestError errorresponse2)
    {
    }

    private final ImageView imageView;
}
