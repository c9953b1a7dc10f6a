/*
 * Runnable wrapper, so the popup's updateListLayout() can be posted and run later instead of being
 * called directly.
 */
package unnamed;

final class PostShowRunnable implements Runnable {

    final ListPopup popup;

    private PostShowRunnable(ListPopup popup) {
        this.popup = popup;
    }

    PostShowRunnable(ListPopup popup, byte unused) {
        this(popup);
    }

    @Override
    public final void run() {
        this.popup.updateListLayout();
    }
}
