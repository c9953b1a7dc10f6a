package unnamed;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Memory cache of decoded images for ImageLoader, keyed by url and size, holding at most an eighth
 * of the process's memory; the least recently used images go first.
 */
public class ImageCache extends LruCache<String, Bitmap> {
    public ImageCache() {
        super((int) (Runtime.getRuntime().maxMemory() / 8));
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
