/*
 * On the view's thread, passes the current PIN text as a String to the pin entry listener that
 * PinEntryTimerTask checked.
 */
package unnamed;

import au.com.brasazo.ui.views.PinEntryView;

final class PinEntryUpdateRunnable implements Runnable {

    final PinEntryTimerTask task;

    PinEntryUpdateRunnable(PinEntryTimerTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        PinEntryView.getPinEntryListener(this.task.view).onPinChanged(this.task.view.getPinText().toString());
    }
}
