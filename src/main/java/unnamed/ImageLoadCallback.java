/*
 * Puts the loaded logo bitmap on the row icon that DocumentListAdapter gave it; a response without
 * a bitmap, or any error, leaves the icon as it is.
 */
package unnamed;

import android.widget.ImageView;

final class ImageLoadCallback
    implements ImageLoadListener
{

    public ImageLoadCallback(DocumentListAdapter documentlistadapter, ImageView imageview)
    {
        adapter = documentlistadapter;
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

    final DocumentListAdapter adapter;
    private final ImageView imageView;
}
