/*
 * Deferred task posted by LogoLayoutListener; when run, it calls updatePanelMargin on the fragment
 * held by that listener.
 */
package unnamed;

final class LogoLayoutRunnable implements Runnable {
    final LogoLayoutListener parent;

    LogoLayoutRunnable(LogoLayoutListener logoLayoutListener) {
        this.parent = logoLayoutListener;
    }

    @Override
    public final void run() {
        this.parent.fragment.updatePanelMargin();
    }
}
