/*
 * Applies the result of an image load to a NetImageView. On error it hides both the progress bar
 * and the image. On success it records the bitmap's size in the view and swaps the progress bar
 * for the image. It then either resizes the layout params to the scaled bitmap and tells the size
 * listeners, or, with a constrained aspect ratio, posts the update runnable.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.views.NetImageView;

import java.util.List;

public final class NetImageLoadListener implements ImageLoadListener {

    final NetImageView view;

    private NetImageLoadListener(NetImageView view) {
        this.view = view;
    }

    public NetImageLoadListener(NetImageView view, byte unused) {
        this(view);
    }

    public void onError(RequestError errorResponse) {
        NetImageView.getProgressBar(this.view).setVisibility(View.GONE);
        NetImageView.getImageView(this.view).setVisibility(View.GONE);
    }

    public void onResponse(ImageRequest imageRequest, boolean fromMemory) {
        // A response with no bitmap changes nothing, so the progress bar stays visible.
        if (imageRequest.bitmap != null) {
            synchronized (this) {
                NetImageView.markLoaded(this.view);
            }

            // These store the bitmap's own size in the view, apart from View's measured size;
            // NetImageResizeRunnable later reads them for the aspect ratio.
            NetImageView.setMeasuredWidth(this.view, imageRequest.bitmap.getWidth());
            NetImageView.setMeasuredHeight(this.view, imageRequest.bitmap.getHeight());

            NetImageView.getProgressBar(this.view).setVisibility(View.GONE);
            NetImageView.getImageView(this.view).setVisibility(View.VISIBLE);

            NetImageView.getImageView(this.view).setImageBitmap(imageRequest.bitmap);

            if (NetImageView.isResizeToImageContents(this.view) && !NetImageView.isUseConstrainedAspectRatio(view)) {
                int targetWidth = (int) (NetImageView.getMeasuredWidth(view) * NetImageView.getScaleFactor(view));
                int targetHeight = (int) (NetImageView.getMeasuredHeight(view) * NetImageView.getScaleFactor(view));

                // A max of 0 is treated as no limit. When a set limit is passed, both sides are
                // scaled by the smaller ratio so the aspect ratio holds. Example: 400x300 at scale
                // 1.5 is 600x450. With maxWidth 300 and maxHeight 0, the width ratio is 0.5 and
                // the height ratio of 0 becomes 1, giving 300x225.
                if ((NetImageView.getMaxWidth(view) > 0 && targetWidth > NetImageView.getMaxWidth(view)) || (NetImageView.getMaxHeight(view) > 0 && targetHeight > NetImageView.getMaxHeight(view))) {
                    double targetRatioWide = 0;
                    double targetRatioHigh = 0;

                    if (NetImageView.getMaxWidth(view) > targetWidth) {
                        targetRatioWide = 1;
                    } else {
                        targetRatioWide = (double) NetImageView.getMaxWidth(view) / (double) targetWidth;
                    }

                    if (NetImageView.getMaxHeight(view) > targetHeight) {
                        targetRatioHigh = 1;
                    } else {
                        targetRatioHigh = (double) NetImageView.getMaxHeight(view) / (double) targetHeight;
                    }

                    if (targetRatioWide == 0)
                        targetRatioWide = 1;

                    if (targetRatioHigh == 0)
                        targetRatioHigh = 1;

                    double targetRatio = Math.min(targetRatioWide, targetRatioHigh);

                    targetWidth = (int) (targetWidth * targetRatio);
                    targetHeight = (int) (targetHeight * targetRatio);
                }

                this.view.getLayoutParams().width = targetWidth;
                this.view.getLayoutParams().height = targetHeight;
                this.view.getParent().requestLayout();

                // Listeners receive the width and height just written to the layout params.
                for (SizeChangeListener listener : (List<SizeChangeListener>) NetImageView.getSizeListeners(this.view))
                    listener.onSizeChanged(this.view.getLayoutParams().width, this.view.getLayoutParams().height);
            } else if (NetImageView.isUseConstrainedAspectRatio(this.view)) {
                NetImageView.getImageView(this.view).post(NetImageView.getUpdateRunnable(view));
            }
        }
    }
}
