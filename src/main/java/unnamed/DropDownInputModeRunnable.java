/*
 * When run, shows the popup again with INPUT_METHOD_NOT_NEEDED, but only if the list has more
 * items than child views and no more than popup.maxHeight children; otherwise it does nothing.
 */
package unnamed;

import android.widget.PopupWindow;

final class DropDownInputModeRunnable implements Runnable {

    final ListPopup popup;
    
    private DropDownInputModeRunnable(ListPopup popup) {
        this.popup = popup;
    }

    DropDownInputModeRunnable(ListPopup popup, byte unused) {
        this(popup);
    }

    @Override
    public final void run() {
        if (popup.dropDownList != null && popup.dropDownList.getCount() > popup.dropDownList.getChildCount() && popup.dropDownList.getChildCount() <= popup.maxHeight) {
            popup.popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            popup.show();
        }
    }
}
