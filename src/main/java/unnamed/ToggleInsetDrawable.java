/*
 * Draws a wrapped drawable with zero inset, shifted sideways by offset times offsetMultiplier
 * times its width. The shift goes left in left-to-right layouts and right in right-to-left ones.
 * setOffset stores the fraction and requests a redraw. draw reads the layout direction from the
 * toggle's activity window each time, and on API 18 and below it mirrors the image itself for
 * right-to-left layouts.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.ViewCompat;

public final class ToggleInsetDrawable extends InsetDrawable implements Drawable.Callback {
    public float offset;
    public float offsetMultiplier;
    final ActionBarDrawerToggle toggle;
    private final boolean rtlSupported;
    private final Rect bounds;

    private ToggleInsetDrawable(ActionBarDrawerToggle drawerToggle, Drawable drawable) {
        super(drawable, 0);
        toggle = drawerToggle;
        rtlSupported = Build.VERSION.SDK_INT > 18;
        bounds = new Rect();
    }

    /**
     * The byte argument is ignored; it only tells this public constructor apart from the private
     * one.
     */
    public ToggleInsetDrawable(ActionBarDrawerToggle drawerToggle, Drawable drawable, byte dummy) {
        this(drawerToggle, drawable);
    }

    public final void setOffset(float offset) {
        this.offset = offset;
        invalidateSelf();
    }

    @Override
    public final void draw(Canvas canvas) {
        boolean forward = true;
        copyBounds(bounds);
        canvas.save();
        boolean rtl;
        int i;
        int j;
        if (ViewCompat.getLayoutDirection(toggle.mActivity.getWindow().getDecorView()) == 1)
            rtl = forward;
        else
            rtl = false;
        if (rtl)
            i = -1;
        else
            i = forward ? 1 : 0;
        j = bounds.width();
        // Example: width 48, offset 0.5 and multiplier 0.33 shift by -7.92 in LTR and by +7.92 in
        // RTL.
        canvas.translate(-offsetMultiplier * (float) j * offset * (float) i, 0.0F);
        // Mirror by hand when the platform does not do it for RTL layouts
        if (rtl && !rtlSupported) {
            // Together with the scale below, this maps x to width minus x.
            canvas.translate(j, 0.0F);
            canvas.scale(-1F, 1.0F);
        }
        super.draw(canvas);
        canvas.restore();
    }

}
