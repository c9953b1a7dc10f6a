/*
 * On a press inside the popup's width and height, schedules popup.dismissRunnable to run 250 ms
 * later. An ACTION_UP cancels it, so it runs only if no ACTION_UP arrives within 250 ms.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class DropDownTouchListener implements View.OnTouchListener {

    final ListPopup popup;

    private DropDownTouchListener(ListPopup popup) {
        this.popup = popup;
    }

    DropDownTouchListener(ListPopup popup, byte unused) {
        this(popup);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        
        if (action == MotionEvent.ACTION_DOWN && popup.popup != null && popup.popup.isShowing() && x >= 0
                && x < popup.popup.getWidth() && y >= 0 && y < popup.popup.getHeight()) {
                popup.handler.postDelayed(popup.dismissRunnable, 250);
        } else if (action == MotionEvent.ACTION_UP) {
                popup.handler.removeCallbacks(popup.dismissRunnable);
        }
        
        // Returns false so the touch still reaches the view's normal handling.
        return false;
    }
}
