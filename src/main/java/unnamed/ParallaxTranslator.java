/*
 * Fallback translation that moves the view by the change since the last call: from offset 0, a
 * value of 30 moves it 30 px, then 50 moves it 20 more.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.views.ParallaxScrollView;

public final class ParallaxTranslator extends ViewTranslator {

    final ParallaxScrollView scrollView;
    
    public ParallaxTranslator(ParallaxScrollView scrollView, View view) {
        super(view);
        this.scrollView = scrollView;
    }
    
    @Override
    protected final void applyTranslation(View view, float translationY) {
        view.offsetTopAndBottom((int) translationY - this.offset);
        this.offset = (int) translationY;
    }
    
}
