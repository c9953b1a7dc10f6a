package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads images over HTTP through the app's request queue, which downloads off the main thread, and
 * keeps the decoded bitmaps in an ImageCache. Each load answers with an ImageRequest at once; the
 * listener is told on the main thread (see ImageLoadListener).
 */
public class ImageLoader {
    private final RequestDispatcher httpStack;
    private final ImageCache cache;

    public ImageLoader(RequestDispatcher httpStack, ImageCache cache) {
        this.httpStack = httpStack;
        this.cache = cache;
    }

    /**
     * A size of 0 leaves that side unlimited; a larger image is decoded at a smaller power-of-two
     * scale.
     */
    public ImageRequest load(String url, ImageLoadListener listener, int maxWidth, int maxHeight) {
        return load(url, listener, null, null, false, maxWidth, maxHeight);
    }

    /**
     * With loggedIn and a logged-in authManager the user headers go with the download, as for the
     * app's API calls.
     */
    public ImageRequest load(String url, final ImageLoadListener listener, AuthManager authManager, ConfigStore config,
                             boolean loggedIn, int maxWidth, int maxHeight) {
        final String key = "#W" + maxWidth + "#H" + maxHeight + url;
        final ImageRequest request = new ImageRequest();
        Bitmap cached = cache.get(key);
        // The callers recycle bitmaps they are done with, so a recycled one counts as not cached.
        if (cached != null && !cached.isRecycled()) {
            request.bitmap = cached;
            listener.onResponse(request, true);
            return request;
        }
        listener.onResponse(request, true);

        HttpRequest download = new BitmapRequest(url, maxWidth, maxHeight, new HttpRequest.Listener() {
            @Override
            public void onResponse(Object response) {
                request.bitmap = (Bitmap) response;
                if (request.bitmap != null) {
                    cache.put(key, request.bitmap);
                }
                listener.onResponse(request, false);
            }
        }, new ResponseHandler() {
            @Override
            public void handle(RequestError errorResponse) {
                listener.onError(errorResponse);
            }
        });
        if (loggedIn && authManager.isLoggedIn()) {
            download.headers.put("x-apdm-api-version", config.getApiVersion());
            download.headers.put("x-apdm-usertoken", authManager.getToken());
            download.headers.put("x-apdm-userid", authManager.getUserProfile().id);
        }
        request.download = download;
        httpStack.add(download);
        return request;
    }

    /**
     * A GET whose answer is decoded into a Bitmap on the download thread (null when it is no image).
     */
    private static final class BitmapRequest extends HttpRequest {
        private final int maxWidth;
        private final int maxHeight;

        BitmapRequest(String url, int maxWidth, int maxHeight, Listener listener, ResponseHandler errorHandler) {
            super(0, url, null, listener, errorHandler);
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
        }

        @Override
        protected ParsedResponse<?> parseNetworkResponse(ErrorDetails response) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(response.data, 0, response.data.length, options);
            int sampleSize = 1;
            while ((maxWidth > 0 && options.outWidth / (sampleSize * 2) >= maxWidth)
                    || (maxHeight > 0 && options.outHeight / (sampleSize * 2) >= maxHeight)) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            return ParsedResponse.success(BitmapFactory.decodeByteArray(response.data, 0, response.data.length, options), null);
        }
    }
}
