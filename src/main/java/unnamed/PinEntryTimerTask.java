/*
 * Runs on the Timer's thread and, only if a pin entry listener is set, posts a
 * PinEntryUpdateRunnable to the view's thread.
 */
package unnamed;

import au.com.brasazo.ui.views.PinEntryView;

import java.util.TimerTask;

public final class PinEntryTimerTask extends TimerTask {

    final PinEntryView view;

    public PinEntryTimerTask(PinEntryView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if (PinEntryView.getPinEntryListener(view) != null) {
            view.post(new PinEntryUpdateRunnable(this));
        }
    }
}
