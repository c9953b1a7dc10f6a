/*
 * Sets the first four digit views so only the one at index is selected; an index outside 0 to 3
 * leaves none selected.
 */
package unnamed;

import au.com.brasazo.ui.views.PinEntryView;

public final class PinEntrySelectRunnable implements Runnable {

    final PinEntryView view;
    final int index;

    public PinEntrySelectRunnable(PinEntryView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public final void run() {
        for (int i = 0; i < 4; i++) {
            PinEntryView.getDigitViews(this.view)[i].setSelected(i == this.index);
        }
    }
}
