/*
 * Per-frame step that returns the tablet layout from the split. It slides the left margin of view
 * 2131624182 from startMargin to 0 and shifts weight from view 2131624183 to view 2131623976.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

final class PaneCloseAnimation extends Animation {
    final TabletUIController controller;
    final int startMargin;

    PaneCloseAnimation(TabletUIController controller, int startMargin) {
        this.controller = controller;
        this.startMargin = startMargin;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        // This is linear in interpolatedTime. With startMargin -400, time 0.5 gives -200 and time
        // 1 gives 0.
        int masterLeftMargin = (int) (((float) this.startMargin) - (((float) this.startMargin) * interpolatedTime));
        ((LinearLayout.LayoutParams) this.controller.container.findViewById(2131624182).getLayoutParams()).leftMargin = masterLeftMargin;
        this.controller.container.findViewById(2131624182).requestLayout();
        // The two weights always sum to 1. They go from 0.3/0.7 at time 0, the split
        // PaneOpenAnimation ends on, to 1/0 at time 1.
        float masterWeight = 0.3f + (0.7f * interpolatedTime);
        ((LinearLayout.LayoutParams) this.controller.container.findViewById(2131623976).getLayoutParams()).weight = masterWeight;
        this.controller.container.findViewById(2131623976).requestLayout();
        ((LinearLayout.LayoutParams) this.controller.container.findViewById(2131624183).getLayoutParams()).weight = 1.0f - masterWeight;
        this.controller.container.findViewById(2131624183).requestLayout();
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
