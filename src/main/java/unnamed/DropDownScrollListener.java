/*
 * When the user starts a touch scroll (state 1, AbsListView's SCROLL_STATE_TOUCH_SCROLL) and no
 * input method is needed, it cancels any pending popup.dismissRunnable and runs it at once,
 * provided the popup has content. onScroll does nothing.
 */
package unnamed;

import android.widget.AbsListView;

final class DropDownScrollListener implements AbsListView.OnScrollListener {
    final ListPopup popup;

    private DropDownScrollListener(ListPopup popup) {
        this.popup = popup;
    }

    DropDownScrollListener(ListPopup popup, byte unused) {
        this(popup);
    }

    public final void onScrollStateChanged(AbsListView view, int state) {
        if (state == 1 && !popup.isInputMethodNeeded() && popup.popup.getContentView() != null) {
            popup.handler.removeCallbacks(popup.dismissRunnable);
            popup.dismissRunnable.run();
        }
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
