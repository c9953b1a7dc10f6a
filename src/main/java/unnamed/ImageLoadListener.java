package unnamed;

/**
 * Told, on the main thread, about an ImageLoader request: once at once (the bitmap is set when it
 * was cached, else null) and once more when a download ends, with the bitmap or an error.
 */
public interface ImageLoadListener {
    void onResponse(ImageRequest request, boolean isImmediate);

    void onError(RequestError error);
}
