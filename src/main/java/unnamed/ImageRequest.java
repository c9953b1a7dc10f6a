package unnamed;

import android.graphics.Bitmap;

/**
 * One image asked of an ImageLoader; bitmap is null until the image has been loaded.
 */
public final class ImageRequest {
    public Bitmap bitmap;
    HttpRequest download;

    /**
     * Stops a running download; its listener then hears nothing more.
     */
    public void cancel() {
        if (download != null) {
            download.cancel();
        }
    }
}
