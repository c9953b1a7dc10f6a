/*
 * Fits one wrap_content side of a measured NetImageView to the image's aspect ratio, using the
 * bitmap size stored by NetImageLoadListener. It then requests layout and reports the size to the
 * view's size listeners.
 */
package unnamed;

import android.view.ViewGroup;

import au.com.brasazo.ui.views.NetImageView;

import java.util.List;

public final class NetImageResizeRunnable implements Runnable {

    final NetImageView view;

    private NetImageResizeRunnable(NetImageView view) {
        this.view = view;
    }

    NetImageResizeRunnable(NetImageView view, byte unused) {
        this(view);
    }

    @Override
    public final void run() {
        int targetWidth = this.view.getMeasuredWidth();
        int targetHeight = this.view.getMeasuredHeight();

        // Image width over height, so 400x300 gives 1.333. A wrap_content width becomes the
        // measured height times this ratio, so height 300 gives width 400. A wrap_content height
        // becomes the width divided by it.
        double bestRatio = (double) NetImageView.getMeasuredWidth(view) / (double) NetImageView.getMeasuredHeight(view);

        if (view.getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            if (NetImageView.getMeasuredWidth(view) > NetImageView.getMeasuredHeight(view)) {
                targetWidth = (int) (targetHeight * bestRatio);
            } else {
                targetWidth = (int) (targetHeight * bestRatio);
            }

            this.view.getLayoutParams().width = targetWidth;
        } else if (view.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            if (NetImageView.getMeasuredWidth(view) > NetImageView.getMeasuredHeight(view)) {
                targetHeight = (int) (targetWidth / bestRatio);
            } else {
                targetHeight = (int) (targetWidth / bestRatio);
            }

            this.view.getLayoutParams().height = targetHeight;
        }

        // Listeners get the target size even when neither side is wrap_content; it is then just
        // the current measured size.
        this.view.getParent().requestLayout();

        for (SizeChangeListener listener : (List<SizeChangeListener>) NetImageView.getSizeListeners(this.view))
            listener.onSizeChanged(targetWidth, targetHeight);
    }
}
