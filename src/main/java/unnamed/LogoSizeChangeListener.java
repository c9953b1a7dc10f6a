/*
 * Works like LogoLayoutListener, but it posts the margin update through LogoSizeCheckRunnable only
 * when both width and height are positive, so a zero-sized layout pass triggers nothing.
 */
package unnamed;

import au.com.brasazo.ui.providers.ProviderDetailsFragment;

public final class LogoSizeChangeListener implements SizeChangeListener {
    final ProviderDetailsFragment fragment;

    public LogoSizeChangeListener(ProviderDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSizeChanged(int width, int height) {
        if (width > 0 && height > 0)
            this.fragment.smallLogoImage.post(new LogoSizeCheckRunnable(this));
    }
}
