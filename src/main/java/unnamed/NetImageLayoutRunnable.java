/*
 * Waits for the NetImageView to be measured. Once its width is positive it posts a
 * NetImageResizeRunnable; otherwise it posts the view's update runnable to run 500 ms later.
 */
package unnamed;

import au.com.brasazo.ui.views.NetImageView;

public final class NetImageLayoutRunnable implements Runnable {

    final NetImageView view;

    public NetImageLayoutRunnable(NetImageView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        boolean ready = (view.getMeasuredWidth() > 0);

        if (ready) {
            NetImageView.getImageView(view).post(new NetImageResizeRunnable(view, (byte) 0));
        } else {
            NetImageView.getImageView(view).postDelayed(NetImageView.getUpdateRunnable(view), 500);
        }
    }
}
