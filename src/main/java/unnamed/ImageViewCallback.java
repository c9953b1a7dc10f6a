/*
 * Puts a finished load's bitmap into the given ImageView. A null bitmap or an error leaves the
 * view as it was.
 */
package unnamed;

import android.widget.ImageView;

final class ImageViewCallback implements ImageLoadListener
{
	private final ImageView imageView;

	public ImageViewCallback( ImageView imageView )
	{
		this.imageView = imageView;
	}

	@Override
	public void onResponse( ImageRequest request, boolean isCached )
	{
		if( request.bitmap != null ) {
			imageView.setImageBitmap( request.bitmap );
		}
	}

	@Override
	public void onError( RequestError error )
	{
	}
}
