/*
 * Task posted by LogoSizeChangeListener after a non-zero size change; when run, it recalculates
 * the panel margin through updatePanelMargin.
 */
package unnamed;

final class LogoSizeCheckRunnable implements Runnable {
    final LogoSizeChangeListener parent;

    LogoSizeCheckRunnable(LogoSizeChangeListener logoSizeChangeListener) {
        this.parent = logoSizeChangeListener;
    }

    @Override
    public final void run() {
        this.parent.fragment.updatePanelMargin();
    }
}
