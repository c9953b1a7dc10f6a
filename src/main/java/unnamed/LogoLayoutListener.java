/*
 * Size-change handler that, on every size change including zero sizes, posts a LogoLayoutRunnable
 * to smallLogoImage, so updatePanelMargin runs later from that view's message queue rather than
 * inside the callback.
 */
package unnamed;

import au.com.brasazo.ui.providers.ProviderDetailsFragment;

public final class LogoLayoutListener implements SizeChangeListener {
    final ProviderDetailsFragment fragment;

    public LogoLayoutListener(ProviderDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSizeChanged(int width, int height) {
        this.fragment.smallLogoImage.post(new LogoLayoutRunnable(this));
    }
}
