/*
 * Per-frame step that opens the second pane on a tablet. It slides view 2131624182 left by its own
 * width and moves weight from view 2131623976 to view 2131624183.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

final class PaneOpenAnimation extends Animation {
    final TabletUIController controller;
    final int startWidth;

    PaneOpenAnimation(TabletUIController controller, int startWidth) {
        this.controller = controller;
        this.startWidth = startWidth;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        // With startWidth 400, time 0.25 gives a margin of -100 and time 1 gives -400.
        int masterLeftMargin = 0 - ((int) (((float) this.startWidth) * interpolatedTime));
        ((LinearLayout.LayoutParams) this.controller.container.findViewById(2131624182).getLayoutParams()).leftMargin = masterLeftMargin;
        this.controller.container.findViewById(2131624182).requestLayout();
        // The weights sum to 1 on each frame and end at 0.3 and 0.7, the split PaneCloseAnimation
        // starts from.
        float masterWeight = 0.7f * interpolatedTime;
        ((LinearLayout.LayoutParams) this.controller.container.findViewById(2131623976).getLayoutParams()).weight = 1.0f - masterWeight;
        this.controller.container.findViewById(2131623976).requestLayout();
        ((LinearLayout.LayoutParams) this.controller.container.findViewById(2131624183).getLayoutParams()).weight = masterWeight;
        this.controller.container.findViewById(2131624183).requestLayout();
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
